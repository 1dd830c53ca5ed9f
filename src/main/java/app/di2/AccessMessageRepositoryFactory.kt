package app.di2

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.parking.AccessRoleListViewModel
import app.parking.ParkingCardListRepository
import app.parking.SiteSettingsRepository
import app.parking.UserPhotoViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

// Body of a Koin `single` definition.
object AccessMessageRepositoryFactory {
    fun create(scope: Scope, params: ParametersHolder): AccessMessageRepository {
        // Depends on the SiteSettingsRepository from SiteSettingsRepositoryFactory and on the same
        // SettingsRepository and SignedInUserRepository bindings AccessCardList uses. Resolved
        // once, so these instances stay fixed for its lifetime.
        return AccessMessageRepository(
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            appStateRepository = scope.get<AppStateRepository>(),
            parkingRepository = scope.get<ParkingCardListRepository>(),
            settingsRepository = scope.get<SettingsRepository>(),
            acsUserPhotoRepository = scope.get<UserPhotoViewModel>(),
            siteSettingsRepository = scope.get<SiteSettingsRepository>(),
            accessRoleRepository = scope.get<AccessRoleListViewModel>(),
        )
    }
}
