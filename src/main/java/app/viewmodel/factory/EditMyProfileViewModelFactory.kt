/*
 * Builds the profile editing view model, which needs ten collaborators resolved from the Koin
 * scope: settings, the profile editor, the signed-in user, company details, access and elevator
 * roles, notification controls and the profile navigator. Nothing is taken from the injection
 * parameters.
 */
package app.viewmodel.factory

import app.account.CompanyDetailRepository
import app.account.SignedInUserRepository
import app.net.api.EnableNotificationUseCase
import app.parking.AccessRoleListViewModel
import app.photoupload.ProfileEditor
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import navigation.ProfileNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository
import elevator.AvailableElevatorRoleRepository
import elevator.ElevatorRoleRepository
import notification.NotificationConfigRepository

class EditMyProfileViewModelFactory {

    /**
     * Several slots take types whose names differ from the parameter name, such as
     * AccessRoleListViewModel for accessRoleRepository and EnableNotificationUseCase for
     * changeNotificationStatusUseCase. A changed binding must keep the type that the scope
     * registers.
     */
    fun create(scope: Scope, parameters: ParametersHolder): EditMyProfileViewModel =
        EditMyProfileViewModel(
            settingsRepository = scope.get<SettingsRepository>(),
            editProfileUseCase = scope.get<ProfileEditor>(),
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            companyDetailRepository = scope.get<CompanyDetailRepository>(),
            accessRoleRepository = scope.get<AccessRoleListViewModel>(),
            elevatorRoleRepository = scope.get<ElevatorRoleRepository>(),
            availableElevatorRoleRepository = scope.get<AvailableElevatorRoleRepository>(),
            changeNotificationStatusUseCase = scope.get<EnableNotificationUseCase>(),
            notificationConfigRepository = scope.get<NotificationConfigRepository>(),
            profileNavigator = scope.get<ProfileNavigator>()
        )
}
