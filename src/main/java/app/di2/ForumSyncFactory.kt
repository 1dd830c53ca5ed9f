package app.di2

import app.account.SignedInUserRepository
import access.api.ParkingApi
import gr.a_2
import org.koin.core.scope.Scope
import app.parking.ParkingSpotListLoader

object ForumSyncFactory {
    /**
     * ParkingApi is passed as remoteParkingSource, alongside the scoped signed-in user repository.
     */
    fun create(scope: Scope, parameters: a_2) = ParkingSpotListLoader(
        remoteParkingSource = scope.get<ParkingApi>(),
        userRepository = scope.get<SignedInUserRepository>(),
    )
}
