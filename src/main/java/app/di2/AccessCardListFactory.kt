/*
 * Builds the AccessCardList for a Koin single by resolving its seven collaborators from the given
 * scope. The params argument is never read.
 */
package app.di2

import app.parking.AccessCardList
import app.parking.AccessRoleListViewModel
import app.parking.AvailableCardsViewModel
import app.parking.CardFormatRepository
import app.parking.ParkingCardListRepository
import app.parking.PlasticCardListRepository
import app.account.SignedInUserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

// Body of a Koin `single` definition.
object AccessCardListFactory {
    /**
     * Each scope.get call throws if no matching definition exists, so creation fails as a whole
     * when any dependency is unregistered.
     */
    fun create(scope: Scope, params: ParametersHolder): AccessCardList {
        // Two of the arguments are view models passed under repository parameter names:
        // AvailableCardsViewModel and AccessRoleListViewModel.
        return AccessCardList(
            settingsRepository = scope.get<SettingsRepository>(),
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            parkingRepository = scope.get<ParkingCardListRepository>(),
            plasticCardListRepository = scope.get<PlasticCardListRepository>(),
            availableCardsRepository = scope.get<AvailableCardsViewModel>(),
            cardFormatRepository = scope.get<CardFormatRepository>(),
            accessRoleRepository = scope.get<AccessRoleListViewModel>(),
        )
    }
}
