package app.di

import access.api.ParkingApi
import access.checkin.CreateParkingReservationUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import app.parking.ParkingReservationListRepository

internal object AnalyticsCacheFactory : Lambda<CreateParkingReservationUseCase>(2), (jr.a_2, gr.a_2) -> CreateParkingReservationUseCase {
    override fun invoke(scope: jr.a_2, params: gr.a_2): CreateParkingReservationUseCase {
        return create(scope, params)
    }

    /**
     * Besides ParkingApi and analytics, the reservation use case takes
     * ParkingReservationListRepository. params is unused, so no reservation data comes in at
     * construction.
     */
    fun create(scope: jr.a_2, params: gr.a_2): CreateParkingReservationUseCase {
        return CreateParkingReservationUseCase(
            parkingApi = scope.e(ParkingApi::class, null, null),
            repository = scope.e(ParkingReservationListRepository::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}
