/*
 * Builds a LicensePlateUseCase for Koin from the ParkingApi and FirebaseAnalytics found in the
 * calling scope.
 */
package app.di

import access.api.ParkingApi
import access.checkin.LicensePlateUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LicensePlateUseCaseFactory : Lambda<LicensePlateUseCase>(2), (Scope, ParametersHolder) -> LicensePlateUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): LicensePlateUseCase {
        return create(scope, params)
    }

    /**
     * Both lookups pass null for the qualifier and the parameters, so only an unqualified
     * definition of each type can satisfy them.
     */
    fun create(scope: Scope, params: ParametersHolder): LicensePlateUseCase {
        return LicensePlateUseCase(
            parkingApi = scope.get(ParkingApi::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}
