/*
 * Creates a CreateParkingReservationUseCase from the parking API, the parking reservation list
 * repository and FirebaseAnalytics, each looked up by type in the calling scope.
 */
package app.di

import access.api.ParkingApi
import access.checkin.CreateParkingReservationUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import app.parking.ParkingReservationListRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object CreateParkingReservationUseCaseFactory : Lambda<CreateParkingReservationUseCase>(2), (Scope, ParametersHolder) -> CreateParkingReservationUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): CreateParkingReservationUseCase {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): CreateParkingReservationUseCase {
        // The repository's own Koin definition decides whether this instance is shared with other
        // objects; this factory only asks for the unqualified default.
        return CreateParkingReservationUseCase(
            parkingApi = scope.get(ParkingApi::class, null, null),
            parkingUserReservationListRepository = scope.get(ParkingReservationListRepository::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}
