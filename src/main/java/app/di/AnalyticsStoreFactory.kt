package app.di

import app.account.SignedInUserRepository
import access.api.AccessUserApi
import access.checkin.FetchUser
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda

internal object AnalyticsStoreFactory : Lambda<FetchUser>(2), (jr.a_2, gr.a_2) -> FetchUser {
    override fun invoke(scope: jr.a_2, params: gr.a_2): FetchUser {
        return create(scope, params)
    }

    /**
     * FetchUser takes the user API, the signed-in repository and analytics. Unlike the forum
     * lists, none of these is given a qualifier.
     */
    fun create(scope: jr.a_2, params: gr.a_2): FetchUser {
        return FetchUser(
            api = scope.e(AccessUserApi::class, null, null),
            signedInUserRepository = scope.e(SignedInUserRepository::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}
