/*
 * Assembles the HomeMenuViewModel singleton from six scope bindings covering app state, the
 * canteen list, custom links, navigation, settings and the signed-in user. The params argument is
 * unused.
 */
package app.di2

import app.account.AppStateRepository
import app.account.CustomLinkRepository
import app.account.SignedInUserRepository
import app.canteen.PagedCanteenList
import app.navigation.AccessMessageMapper
import home.menu.HomeMenuViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

// Body of a Koin `single` definition.
object HomeMenuViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): HomeMenuViewModel {
        // The AccessMessageMapper binding is handed over as activityNavigator, and any missing
        // definition aborts creation of the whole view model.
        return HomeMenuViewModel(
            appStateRepository = scope.get<AppStateRepository>(),
            canteenListRepository = scope.get<PagedCanteenList>(),
            customLinkRepository = scope.get<CustomLinkRepository>(),
            activityNavigator = scope.get<AccessMessageMapper>(),
            settingsRepository = scope.get<SettingsRepository>(),
            signedInUserRepository = scope.get<SignedInUserRepository>(),
        )
    }
}
