/*
 * Builds a PrivacyPolicyStep for Koin from the AuthApi and FirebaseAnalytics available in the
 * calling scope.
 */
package app.di

import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import app.model.source.AuthApi
import app.auth.steps.PrivacyPolicyStep
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object PrivacyPolicyStepFactory : Lambda<PrivacyPolicyStep>(2), (Scope, ParametersHolder) -> PrivacyPolicyStep {
    override fun invoke(scope: Scope, params: ParametersHolder): PrivacyPolicyStep {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): PrivacyPolicyStep {
        // Takes the same dependencies as TermsStepFactory and resolves them the same way: by type,
        // with no qualifier or parameters.
        return PrivacyPolicyStep(
            authApi = scope.get(AuthApi::class, null, null),
            analytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}
