/*
 * Creates a LicensePlateReservationLookup from ParkingApi and FirebaseAnalytics, both resolved by
 * type, without a qualifier, from the calling Koin scope.
 */
package app.di

import access.api.ParkingApi
import access.checkin.LicensePlateReservationLookup
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LicensePlateReservationLookupFactory : Lambda<LicensePlateReservationLookup>(2), (Scope, ParametersHolder) -> LicensePlateReservationLookup {
    override fun invoke(scope: Scope, params: ParametersHolder): LicensePlateReservationLookup {
        return create(scope, params)
    }

    /**
     * The argument list matches LicensePlateUseCaseFactory and ParkingWidgetUseCaseFactory; only
     * the constructed type differs, and that type is what keys each definition in AppModule.
     */
    fun create(scope: Scope, params: ParametersHolder): LicensePlateReservationLookup {
        return LicensePlateReservationLookup(
            parkingApi = scope.get(ParkingApi::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}
