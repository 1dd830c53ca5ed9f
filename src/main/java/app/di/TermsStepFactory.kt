/*
 * Builds a TermsStep from the AuthApi and FirebaseAnalytics found in the calling Koin scope.
 */
package app.di

import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import app.model.source.AuthApi
import app.auth.steps.TermsStep
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object TermsStepFactory : Lambda<TermsStep>(2), (Scope, ParametersHolder) -> TermsStep {
    override fun invoke(scope: Scope, params: ParametersHolder): TermsStep {
        return create(scope, params)
    }

    /**
     * invoke forwards here and AppModule calls this directly, so both paths build the step the
     * same way from the same two lookups.
     */
    fun create(scope: Scope, params: ParametersHolder): TermsStep {
        return TermsStep(
            authApi = scope.get(AuthApi::class, null, null),
            analytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}
