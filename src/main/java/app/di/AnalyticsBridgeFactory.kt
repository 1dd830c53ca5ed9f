package app.di

import app.account.AppStateRepository
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.launch.StartupAction
import com.google.firebase.analytics.FirebaseAnalytics

internal object AnalyticsBridgeFactory {
    /**
     * Builds a StartupAction; each cast throws if scope yields null or another type.
     */
    fun create(scope: Scope, params: ParametersHolder): StartupAction =
        StartupAction(
            scope.resolve(AppStateRepository::class, null, null) as AppStateRepository,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
