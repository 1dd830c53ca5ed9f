/*
 * Builds a VerificationSubmitter from AuthApi, AppStateRepository, SignedInUserRepository and
 * FirebaseAnalytics resolved from the Koin scope, the same four types
 * CodeVerificationActionFactory resolves.
 */
package app.di

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.auth.steps.VerificationSubmitter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.model.source.AuthApi
import com.google.firebase.analytics.FirebaseAnalytics

internal object VerificationSubmitterFactory {
    /**
     * Lookups run left to right, and a missing definition for any type throws before the
     * constructor runs.
     */
    fun create(scope: Scope, params: ParametersHolder): VerificationSubmitter =
        VerificationSubmitter(
            scope.get(AuthApi::class, null, null),
            scope.get(AppStateRepository::class, null, null),
            scope.get(SignedInUserRepository::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
