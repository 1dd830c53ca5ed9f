package app.di

import app.account.AppStateRepository
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import app.model.source.AuthApi
import app.auth.steps.LoginWithUuid

internal object AnalyticsWithStoreFactory : Lambda<LoginWithUuid>(2), (jr.a_2, gr.a_2) -> LoginWithUuid {
    override fun invoke(scope: jr.a_2, params: gr.a_2): LoginWithUuid {
        return create(scope, params)
    }

    /**
     * This is the only auth step here that also needs AppStateRepository. Every lookup passes null
     * as its second and third arguments.
     */
    fun create(scope: jr.a_2, params: gr.a_2): LoginWithUuid {
        return LoginWithUuid(
            authApi = scope.e(AuthApi::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null),
            stateRepository = scope.e(AppStateRepository::class, null, null)
        )
    }
}
