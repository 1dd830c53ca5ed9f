package app.di

import access.api.ParkingApi
import access.checkin.LicensePlateReservationLookup
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda

internal object AnalyticsRepositoryFactory : Lambda<LicensePlateReservationLookup>(2), (jr.a_2, gr.a_2) -> LicensePlateReservationLookup {
    override fun invoke(scope: jr.a_2, params: gr.a_2): LicensePlateReservationLookup {
        return create(scope, params)
    }

    /**
     * Takes the same two dependencies as the other parking lookups. params is unused, so any
     * values passed in are ignored.
     */
    fun create(scope: jr.a_2, params: gr.a_2): LicensePlateReservationLookup {
        return LicensePlateReservationLookup(
            parkingApi = scope.e(ParkingApi::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}
