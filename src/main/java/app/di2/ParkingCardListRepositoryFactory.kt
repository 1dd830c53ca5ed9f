/*
 * Builds a ParkingCardListRepository from the scope's ParkingApi and ignores any parameters passed
 * by the caller.
 */
package app.di2

import access.api.ParkingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.parking.ParkingCardListRepository

object ParkingCardListRepositoryFactory {
    fun create(scope: Scope, parameters: ParametersHolder) = ParkingCardListRepository(
        parkingApi = scope.get<ParkingApi>(),
    )
}
