package access.checkin

import app.BaseApplication
import events.AnalyticsEvent
import analytics.logActionResult
import network.executeCall
import app.loading.GuardedLoadingBase
import app.widget.AppWidgetUpdater
import access.api.ParkingApi
import tracking.AnalyticsAction
import tracking.AnalyticsResult
import tracking.AnalyticsType
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_access.data.provider.ParkingWidgetProvider

/**
 * Cancels a parking reservation and reports exactly one of three results. Every path first logs an
 * analytics event keyed by the reservation uuid.
 */
class ParkingWidgetUseCase(private val parkingApi: ParkingApi,
                           private val firebaseAnalytics: FirebaseAnalytics): GuardedLoadingBase<ParkingWidgetUseCase.Input, ParkingWidgetUseCase.ParkingWidgetResult>() {

    override val body: (input: Input, result:(ParkingWidgetResult)->Unit) -> Unit = { input, result ->
        parkingApi.cancelParkingReservation(input.userUuid, input.parkingReservationUuid).executeCall({
            // Refresh the parking widgets so they show the new state
            AppWidgetUpdater.updateWidgets(BaseApplication.appContext, ParkingWidgetProvider::class.java)
            // The widget refresh is requested before the result is delivered, and only after a
            // successful cancellation.
            firebaseAnalytics.logActionResult(AnalyticsEvent.SuccessEvent, input.parkingReservationUuid, action = AnalyticsAction.CancelParkingReservation, result = AnalyticsResult.Finished, type = AnalyticsType.Parking)
            result(ParkingWidgetResult.Success)
        }, {
            firebaseAnalytics.logActionResult(AnalyticsEvent.FailureEvent, input.parkingReservationUuid, action = AnalyticsAction.CancelParkingReservation, result = AnalyticsResult.Finished, type = AnalyticsType.Parking)
            // The server's user_message is carried as the exception message. Callers get no other
            // error detail.
            result(ParkingWidgetResult.Error(Exception(it.user_message)))
        }, {
            firebaseAnalytics.logActionResult(AnalyticsEvent.FailureEvent, input.parkingReservationUuid, action = AnalyticsAction.CancelParkingReservation, result = AnalyticsResult.Finished, type = AnalyticsType.Parking)
            result(ParkingWidgetResult.ConnectionFailed())
        })
    }

    data class Input(val userUuid: String,
                                        val parkingReservationUuid: String)

    sealed class ParkingWidgetResult(){
        data object Success: ParkingWidgetResult()
        data class Error(val exception: java.lang.Exception): ParkingWidgetResult()
        /**
         * Nothing? can only hold null, so this parameter carries no data and all ConnectionFailed
         * values are equal.
         */
        data class ConnectionFailed(val nothing: Nothing? = null): ParkingWidgetResult()
    }
}
