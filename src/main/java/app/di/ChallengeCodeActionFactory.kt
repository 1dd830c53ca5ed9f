/*
 * Constructs a ChallengeCodeAction by pulling AuthApi, FirebaseAnalytics and SiteListRepository
 * from the Koin scope. Koin throws during resolution if any of these types has no definition.
 */
package app.di

import app.account.SiteListRepository
import app.auth.steps.ChallengeCodeAction
import app.model.source.AuthApi
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChallengeCodeActionFactory {
    fun create(scope: Scope, params: ParametersHolder): ChallengeCodeAction {
        return ChallengeCodeAction(
            scope.get<AuthApi>(),
            scope.get<FirebaseAnalytics>(),
            scope.get<SiteListRepository>(),
        )
    }
}
