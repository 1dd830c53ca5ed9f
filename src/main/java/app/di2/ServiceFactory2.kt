package app.di2

import access.api.ParkingApi
import gr.a_2
import org.koin.core.scope.Scope
import app.parking.ParkingCardListRepository

object ServiceFactory2 {
    /**
     * Needs only ParkingApi from the scope. Parameters are ignored.
     */
    fun create(scope: Scope, parameters: a_2) = ParkingCardListRepository(
        api = scope.get<ParkingApi>(),
    )
}
