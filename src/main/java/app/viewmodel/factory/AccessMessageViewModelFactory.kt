/*
 * Builds a HomeViewModel by resolving nine constructor dependencies from a Koin scope. Each
 * dependency is looked up by its class alone, with no qualifier or parameters. The class passed to
 * each scope.get, not the argument name, decides which binding fills that slot.
 */
package app.viewmodel.factory

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_access.data.repository.AccessMessageRepository
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.navigation.AccessMessageMapper
import app.api.BaseAuthApi
import home.HomeViewModel
import home.menu.HomeMenuViewModel
import settings.repository.SettingsRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object AccessMessageViewModelFactory {
    /**
     * The parameters holder is ignored. Each call builds a new view model, and scope.get throws if
     * any listed class has no definition, so a missing binding fails here.
     */
    val createViewModel: (Scope, ParametersHolder) -> HomeViewModel = { scope, _ ->
        HomeViewModel(
            appStateRepository = scope.get(AppStateRepository::class, null, null),
            activityNavigator = scope.get(AccessMessageMapper::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null),
            baseAuthApi = scope.get(BaseAuthApi::class, null, null),
            accessMessageRepository = scope.get(AccessMessageRepository::class, null, null),
            settingsRepository = scope.get(SettingsRepository::class, null, null),
            signedInUserRepository = scope.get(SignedInUserRepository::class, null, null),
            sitesRepository = scope.get(SiteListRepository::class, null, null),
            menuItemRepository = scope.get(HomeMenuViewModel::class, null, null)
        )
    }
}
