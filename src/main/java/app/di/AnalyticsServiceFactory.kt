package app.di

import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import app.model.source.AuthApi
import app.auth.steps.PrivacyPolicyStep

internal object AnalyticsServiceFactory : Lambda<PrivacyPolicyStep>(2), (jr.a_2, gr.a_2) -> PrivacyPolicyStep {
    override fun invoke(scope: jr.a_2, params: gr.a_2): PrivacyPolicyStep {
        return create(scope, params)
    }

    /**
     * invoke only forwards to create. The params argument is never read, so PrivacyPolicyStep
     * depends on scope alone.
     */
    fun create(scope: jr.a_2, params: gr.a_2): PrivacyPolicyStep {
        return PrivacyPolicyStep(
            authApi = scope.e(AuthApi::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}
