/*
 * Builds a WalletCardViewModel for one card format. The CardFormatNewJson passed as the first Koin
 * parameter is used as given, and eight further dependencies are resolved from the scope with no
 * qualifier or parameters. All of them then go to the constructor as named arguments.
 */
package app.viewmodel.factory

import app.account.SignedInUserRepository
import app.parking.AccessRoleListViewModel
import app.parking.AvailableCardsViewModel
import app.parking.CardFormatRepository
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import access.checkin.FetchUser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository
import wallet2.WalletCardViewModel

object CardFormatDetailsFactory {

    fun createCardFormatDetails(scope: Scope, params: ParametersHolder): WalletCardViewModel {
        // Unlike the bundle-based factories, this one receives the typed card format object
        // itself, so the caller must pass a CardFormatNewJson at index 0. Passing another type, or
        // no parameter at all, fails here.
        val cardFormatJson = params.elementAt<CardFormatNewJson>(0, CardFormatNewJson::class)
        val signedInUserRepository = scope.get(SignedInUserRepository::class, null, null)
        val accessRoleListViewModel = scope.get(AccessRoleListViewModel::class, null, null)
        val settingsRepository = scope.get(SettingsRepository::class, null, null)
        val cardFormatRepository = scope.get(CardFormatRepository::class, null, null)
        val accessMessageRepository = scope.get(AccessMessageRepository::class, null, null)
        val availableCardsViewModel = scope.get(AvailableCardsViewModel::class, null, null)
        val accessSectionRepository = scope.get(AccessSectionRepository::class, null, null)
        val fetchUser = scope.get(FetchUser::class, null, null)
        // Named arguments tie each resolved instance to its constructor slot, so reordering the
        // get calls above changes nothing.
        return WalletCardViewModel(
            cardFormat = cardFormatJson,
            signInUserRepository = signedInUserRepository,
            accessRoleRepository = accessRoleListViewModel,
            settingsRepository = settingsRepository,
            cardFormatRepository = cardFormatRepository,
            accessMessageRepository = accessMessageRepository,
            availableCardsRepository = availableCardsViewModel,
            singleBadgeMessageRepository = accessSectionRepository,
            accessPermissionRequestUseCase = fetchUser,
        )
    }
}
