/*
 * Builds a ParkingWidgetUseCase from the ParkingApi and FirebaseAnalytics resolved out of the
 * calling Koin scope.
 */
package app.di

import access.api.ParkingApi
import access.checkin.ParkingWidgetUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ParkingWidgetUseCaseFactory : Lambda<ParkingWidgetUseCase>(2), (Scope, ParametersHolder) -> ParkingWidgetUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): ParkingWidgetUseCase {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): ParkingWidgetUseCase {
        // Each call to create queries the scope again, so every new use case gets whatever
        // instances those two definitions yield at that moment.
        return ParkingWidgetUseCase(
            parkingApi = scope.get(ParkingApi::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}
