/*
 * Creates a LocationCheckAction whose single constructor argument is the FirebaseAnalytics
 * instance resolved from the Koin scope by type alone.
 */
package app.di

import app.auth.steps.LocationCheckAction
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.google.firebase.analytics.FirebaseAnalytics

internal object LocationCheckActionFactory {
    fun create(scope: Scope, params: ParametersHolder): LocationCheckAction =
        LocationCheckAction(
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
