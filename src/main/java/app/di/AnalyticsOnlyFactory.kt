package app.di

import app.auth.steps.LocationCheckAction
import app.di.params.ParametersHolder
import app.di.scope.Scope
import com.google.firebase.analytics.FirebaseAnalytics

internal object AnalyticsOnlyFactory {
    /**
     * Builds a LocationCheckAction whose only dependency is FirebaseAnalytics from scope.
     */
    fun create(scope: Scope, params: ParametersHolder): LocationCheckAction =
        LocationCheckAction(
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
