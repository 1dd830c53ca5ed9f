package app.di

import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import app.model.source.AuthApi
import app.auth.steps.TermsStep

/**
 * The 2 passed to Lambda is the arity, and it must match invoke's two parameters here too.
 */
internal object AnalyticsTrackerFactory : Lambda<TermsStep>(2), (jr.a_2, gr.a_2) -> TermsStep {
    override fun invoke(scope: jr.a_2, params: gr.a_2): TermsStep {
        return create(scope, params)
    }

    fun create(scope: jr.a_2, params: gr.a_2): TermsStep {
        return TermsStep(
            authApi = scope.e(AuthApi::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}
