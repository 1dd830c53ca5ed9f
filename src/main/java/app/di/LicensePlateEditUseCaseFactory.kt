package app.di

import access.api.ParkingApi
import access.checkin.LicensePlateEditUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LicensePlateEditUseCaseFactory : Lambda<LicensePlateEditUseCase>(2), (Scope, ParametersHolder) -> LicensePlateEditUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): LicensePlateEditUseCase {
        return create(scope, params)
    }

    /**
     * Matches LicensePlateUseCaseFactory but builds the edit use case. Both take ParkingApi and
     * FirebaseAnalytics, and neither passes a qualifier.
     */
    fun create(scope: Scope, params: ParametersHolder): LicensePlateEditUseCase {
        return LicensePlateEditUseCase(
            parkingApi = scope.get(ParkingApi::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}
