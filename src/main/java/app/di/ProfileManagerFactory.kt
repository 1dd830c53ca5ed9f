package app.di

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.auth.steps.VerificationSubmitter
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.model.source.AuthApi
import com.google.firebase.analytics.FirebaseAnalytics

internal object ProfileManagerFactory {
    /**
     * Builds a VerificationSubmitter; its four dependencies resolve left to right, and any null or
     * mistyped result throws at its cast.
     */
    fun create(scope: Scope, params: ParametersHolder): VerificationSubmitter =
        VerificationSubmitter(
            scope.resolve(AuthApi::class, null, null) as AuthApi,
            scope.resolve(AppStateRepository::class, null, null) as AppStateRepository,
            scope.resolve(SignedInUserRepository::class, null, null) as SignedInUserRepository,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
