/*
 * Builds a ParkingReservationRelease from ParkingApi, ParkingReservationListRepository and
 * FirebaseAnalytics, each resolved from the given Koin scope by type.
 */
package app.di

import access.api.ParkingApi
import access.checkin.ParkingReservationRelease
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.parking.ParkingReservationListRepository
import com.google.firebase.analytics.FirebaseAnalytics

internal object ParkingReservationReleaseFactory {
    /**
     * Lookups run in argument order, so the first type with no matching definition throws and the
     * rest are never resolved.
     */
    fun create(scope: Scope, params: ParametersHolder): ParkingReservationRelease =
        ParkingReservationRelease(
            scope.get(ParkingApi::class, null, null),
            scope.get(ParkingReservationListRepository::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}
