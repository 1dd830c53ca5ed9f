/*
 * Builds the ParkingReservationListRepository singleton from the ParkingApi,
 * SignedInUserRepository and LocationRepository resolved in the scope. The params argument is
 * never read.
 */
package app.di2

import access.api.ParkingApi
import app.account.SignedInUserRepository
import app.parking.LocationRepository
import app.parking.ParkingReservationListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object ParkingReservationListRepositoryFactory {
    fun create(scope: Scope, params: ParametersHolder): ParkingReservationListRepository {
        // The LocationRepository is resolved here rather than built, so a single binding is shared
        // with its other consumers.
        return ParkingReservationListRepository(
            parkingApi = scope.get<ParkingApi>(),
            signInUserRepository = scope.get<SignedInUserRepository>(),
            locationRepository = scope.get<LocationRepository>(),
        )
    }
}
