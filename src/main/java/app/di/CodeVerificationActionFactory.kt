package app.di

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.auth.steps.CodeVerificationAction
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.model.source.AuthApi
import com.google.firebase.analytics.FirebaseAnalytics

internal object CodeVerificationActionFactory {
    /**
     * Builds a CodeVerificationAction with the same four dependencies, in the same order, as
     * VerificationSubmitterFactory passes to VerificationSubmitter.
     */
    fun create(scope: Scope, params: ParametersHolder): CodeVerificationAction =
        CodeVerificationAction(
            scope.get(AuthApi::class, null, null),
            scope.get(AppStateRepository::class, null, null),
            scope.get(SignedInUserRepository::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
