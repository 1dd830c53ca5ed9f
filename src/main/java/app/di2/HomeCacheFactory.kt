package app.di2

import access.api.ParkingApi
import app.parking.LocationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object HomeCacheFactory {
    fun create(scope: Scope, params: ParametersHolder): LocationRepository {
        // One shared instance. ParkingReservationListRepositoryFactory injects this same LocationRepository as its
        // cache.
        return LocationRepository(
            parkingApi = scope.get<ParkingApi>()
        )
    }
}
