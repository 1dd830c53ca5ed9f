package app.di

import access.api.ParkingApi
import access.checkin.LicensePlateEditUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda

internal object AnalyticsDataSourceFactory : Lambda<LicensePlateEditUseCase>(2), (jr.a_2, gr.a_2) -> LicensePlateEditUseCase {
    override fun invoke(scope: jr.a_2, params: gr.a_2): LicensePlateEditUseCase {
        return create(scope, params)
    }

    /**
     * Matches AnalyticsGatewayFactory but builds the edit use case. Both take ParkingApi and
     * FirebaseAnalytics, and neither passes a qualifier.
     */
    fun create(scope: jr.a_2, params: gr.a_2): LicensePlateEditUseCase {
        return LicensePlateEditUseCase(
            parkingApi = scope.e(ParkingApi::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}
