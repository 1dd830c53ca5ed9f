/*
 * Resolves AccessApi, SignedInUserRepository and FirebaseAnalytics from the given Koin scope and
 * hands them, in that order, to a new CardStateController.
 */
package app.di

import access.checkin.CardStateController
import accessapi.AccessApi
import app.account.SignedInUserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.google.firebase.analytics.FirebaseAnalytics

internal object CardStateControllerFactory {
    /**
     * Arguments are evaluated left to right, so if an earlier lookup fails, the later ones never
     * run.
     */
    fun create(scope: Scope, params: ParametersHolder): CardStateController =
        CardStateController(
            scope.get(AccessApi::class, null, null),
            scope.get(SignedInUserRepository::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
