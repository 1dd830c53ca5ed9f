package app.di

import access.AccessApi
import app.account.SignedInUserRepository
import access.checkin.PlasticCardDeactivation
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda

internal object AnalyticsSyncStoreFactory : Lambda<PlasticCardDeactivation>(2), (jr.a_2, gr.a_2) -> PlasticCardDeactivation {
    override fun invoke(scope: jr.a_2, params: gr.a_2): PlasticCardDeactivation {
        return create(scope, params)
    }

    /**
     * Card deactivation needs AccessApi rather than ParkingApi, plus the signed-in user
     * repository. A new instance is built on every invocation.
     */
    fun create(scope: jr.a_2, params: gr.a_2): PlasticCardDeactivation {
        return PlasticCardDeactivation(
            accessApi = scope.e(AccessApi::class, null, null),
            signedInUserRepository = scope.e(SignedInUserRepository::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}
