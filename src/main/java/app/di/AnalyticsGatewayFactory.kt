package app.di

import access.api.ParkingApi
import access.checkin.LicensePlateUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda

internal object AnalyticsGatewayFactory : Lambda<LicensePlateUseCase>(2), (jr.a_2, gr.a_2) -> LicensePlateUseCase {
    override fun invoke(scope: jr.a_2, params: gr.a_2): LicensePlateUseCase {
        return create(scope, params)
    }

    /**
     * Arguments are named, so reordering these lines changes only the order of the scope.e calls,
     * not which dependency goes where.
     */
    fun create(scope: jr.a_2, params: gr.a_2): LicensePlateUseCase {
        return LicensePlateUseCase(
            parkingApi = scope.e(ParkingApi::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}
