/*
 * Creates a PlasticCardViewModel for one card whose id arrives as a plain String at parameter
 * index 0. It resolves SignedInUserRepository, UserPhotoViewModel, AccessRoleListViewModel,
 * AccessSectionRepository and SettingsRepository from the Koin scope with reified get calls.
 */
package app.viewmodel.factory

import app.account.SignedInUserRepository
import app.parking.AccessRoleListViewModel
import app.parking.UserPhotoViewModel
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.component_access.ui.viewmodel.PlasticCardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

object PlasticCardViewModelFactory {

    fun createPlasticCardViewModel(scope: Scope, params: ParametersHolder): PlasticCardViewModel {
        // elementAt casts the first parameter to String, so a caller that passes a Bundle here, as
        // the bundle-based factories expect, fails at creation.
        val plasticCardId = params.elementAt<String>(0, String::class)
        val signedInUserRepository = scope.get<SignedInUserRepository>()
        val userPhotoViewModel = scope.get<UserPhotoViewModel>()
        val accessRoleListViewModel = scope.get<AccessRoleListViewModel>()
        val accessSectionRepository = scope.get<AccessSectionRepository>()
        val settingsRepository = scope.get<SettingsRepository>()
        return PlasticCardViewModel(
            plasticCardId = plasticCardId,
            signInUserRepository = signedInUserRepository,
            acsUserPhotoRepository = userPhotoViewModel,
            accessRoleRepository = accessRoleListViewModel,
            singleBadgeMessageRepository = accessSectionRepository,
            settingsRepository = settingsRepository
        )
    }
}
