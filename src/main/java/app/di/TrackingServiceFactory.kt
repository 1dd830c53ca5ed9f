package app.di

import access.api.ParkingApi
import access.checkin.ParkingReservationRelease
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.parking.ParkingReservationListRepository
import com.google.firebase.analytics.FirebaseAnalytics

internal object TrackingServiceFactory {
    /**
     * Returns a new ParkingReservationRelease per call; dependencies resolve left to right, so a
     * failed lookup stops the later ones.
     */
    fun create(scope: Scope, params: ParametersHolder): ParkingReservationRelease =
        ParkingReservationRelease(
            scope.resolve(ParkingApi::class, null, null) as ParkingApi,
            scope.resolve(ParkingReservationListRepository::class, null, null) as ParkingReservationListRepository,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}
