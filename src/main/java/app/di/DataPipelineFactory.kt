package app.di

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.auth.steps.CodeVerificationAction
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.model.source.AuthApi
import com.google.firebase.analytics.FirebaseAnalytics

internal object DataPipelineFactory {
    /**
     * Builds a CodeVerificationAction with the same four dependencies, in the same order, as
     * ProfileManagerFactory passes to VerificationSubmitter.
     */
    fun create(scope: Scope, params: ParametersHolder): CodeVerificationAction =
        CodeVerificationAction(
            scope.resolve(AuthApi::class, null, null) as AuthApi,
            scope.resolve(AppStateRepository::class, null, null) as AppStateRepository,
            scope.resolve(SignedInUserRepository::class, null, null) as SignedInUserRepository,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
