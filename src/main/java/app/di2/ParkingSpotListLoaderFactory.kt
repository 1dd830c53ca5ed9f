/*
 * Creates a ParkingSpotListLoader wired to the scope's ParkingApi and SignedInUserRepository.
 */
package app.di2

import app.account.SignedInUserRepository
import access.api.ParkingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.parking.ParkingSpotListLoader

object ParkingSpotListLoaderFactory {
    /**
     * Nothing is read from parameters, so the loader depends only on what the scope provides.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = ParkingSpotListLoader(
        parkingApi = scope.get<ParkingApi>(),
        signedInUserRepository = scope.get<SignedInUserRepository>(),
    )
}
