/*
 * Constructs a StartupAction from the AppStateRepository and FirebaseAnalytics looked up in the
 * Koin scope by type, with no qualifier or injection parameters.
 */
package app.di

import app.account.AppStateRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.launch.StartupAction
import com.google.firebase.analytics.FirebaseAnalytics

internal object StartupActionFactory {
    fun create(scope: Scope, params: ParametersHolder): StartupAction =
        StartupAction(
            scope.get(AppStateRepository::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
