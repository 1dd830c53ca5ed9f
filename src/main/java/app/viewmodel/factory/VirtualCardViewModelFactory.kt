/*
 * Builds the virtual card view model for one card descriptor. The descriptor arrives as the first
 * Koin parameter, and its card provider name picks the named CardProviderViewModel definition.
 * Eleven further dependencies are resolved by type from the scope. Several resolved objects are
 * handed in under different role names, such as the provider view model as the blacklisted-device
 * repository and FetchUser as the access permission request use case.
 */
package app.viewmodel.factory

import app.account.SignedInUserRepository
import app.parking.AccessRoleListViewModel
import app.parking.AvailableCardsViewModel
import app.parking.CardProviderViewModel
import app.parking.SiteSettingsRepository
import app.parking.UserPhotoViewModel
import access.checkin.AccessRequirementsUseCase
import access.checkin.FetchUser
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.component_access.ui.viewmodel.VirtualCardViewModel
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import license.access.LicenseAccessView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

/**
 * Builds [VirtualCardViewModel] for the [CardFormatNewJson] card descriptor
 * passed as parameter. The [CardProviderViewModel] is resolved with a
 * qualifier named after ``cardProvider.name``.
 */
internal object VirtualCardViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): VirtualCardViewModel {
        // Here index 0 holds the card descriptor itself rather than a screen Bundle.
        val card = params.elementAt<CardFormatNewJson>(0, CardFormatNewJson::class)
        val settingsRepository = scope.get<SettingsRepository>()
        // The qualifier string is cardProvider.name, so a CardProviderViewModel must be defined
        // under that exact name for each provider a card can carry, or Koin resolution throws.
        val cardProviderViewModel = scope.get<CardProviderViewModel>(qualifier = named(card.cardProvider.name))
        val signedUserRepository = scope.get<SignedInUserRepository>()
        val userPhotoViewModel = scope.get<UserPhotoViewModel>()
        val availableCardsViewModel = scope.get<AvailableCardsViewModel>()
        val accessMessageRepository = scope.get<AccessMessageRepository>()
        val fetchUser = scope.get<FetchUser>()
        val accessRoleListViewModel = scope.get<AccessRoleListViewModel>()
        val licenseAccessView = scope.get<LicenseAccessView>()
        val siteSettingsRepository = scope.get<SiteSettingsRepository>()
        val accessSectionRepository = scope.get<AccessSectionRepository>()
        val accessRequirementsUseCase = scope.get<AccessRequirementsUseCase>()

        // Each resolved object is bound to its role only by parameter name here, for example
        // AccessSectionRepository as singleBadgeMessageRepository and AccessRequirementsUseCase as
        // checkAccessPinCameraUseCase.
        return VirtualCardViewModel(
            cardFormat = card,
            settingsRepository = settingsRepository,
            blackListedDeviceRepository = cardProviderViewModel,
            signInUserRepository = signedUserRepository,
            acsUserPhotoRepository = userPhotoViewModel,
            availableCardsRepository = availableCardsViewModel,
            accessMessageRepository = accessMessageRepository,
            accessPermissionRequestUseCase = fetchUser,
            accessRoleRepository = accessRoleListViewModel,
            accessNavigator = licenseAccessView,
            siteSettingsRepository = siteSettingsRepository,
            singleBadgeMessageRepository = accessSectionRepository,
            checkAccessPinCameraUseCase = accessRequirementsUseCase,
        )
    }
}
