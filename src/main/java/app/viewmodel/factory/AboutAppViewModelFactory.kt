/*
 * Builds the about screen's view model by resolving all six of its collaborators from the given
 * Koin scope, so the view model depends only on what that scope can provide.
 */
package app.viewmodel.factory

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.viewmodel.AboutAppViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository
import navigation.AboutNavigator

class AboutAppViewModelFactory {

    /**
     * Each scope.get call throws if the scope has no definition for that type, so every one of
     * these types must be registered before create runs.
     */
    fun create(scope: Scope, parameters: ParametersHolder): AboutAppViewModel =
        AboutAppViewModel(
            navigator = scope.get<AboutNavigator>(),
            appStateRepository = scope.get<AppStateRepository>(),
            analytics = scope.get<FirebaseAnalytics>(),
            settingsRepository = scope.get<SettingsRepository>(),
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            sitesRepository = scope.get<SiteListRepository>())
}
