/*
 * Builds an AppStateResetAction from dependencies that the given Koin scope resolves by type,
 * returning a new instance on each call.
 */
package app.di

import app.account.AppStateRepository
import app.auth.steps.AppStateResetAction
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppStateResetActionFactory {
    fun create(scope: Scope, params: ParametersHolder): AppStateResetAction {
        val authSignal: AppStateRepository = scope.get<AppStateRepository>()
        // Arguments are positional, so they must keep the constructor's order: repository first,
        // then analytics.
        return AppStateResetAction(
            authSignal,
            scope.get<FirebaseAnalytics>(),
        )
    }
}
