package app.di

import access.api.ParkingApi
import access.checkin.ParkingWidgetUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda

internal object AnalyticsFeedFactory : Lambda<ParkingWidgetUseCase>(2), (jr.a_2, gr.a_2) -> ParkingWidgetUseCase {
    override fun invoke(scope: jr.a_2, params: gr.a_2): ParkingWidgetUseCase {
        return create(scope, params)
    }

    /**
     * Takes the same ParkingApi and analytics pair as the licence-plate factories. invoke exists
     * only to satisfy the function type and forwards here.
     */
    fun create(scope: jr.a_2, params: gr.a_2): ParkingWidgetUseCase {
        return ParkingWidgetUseCase(
            parkingApi = scope.e(ParkingApi::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}
