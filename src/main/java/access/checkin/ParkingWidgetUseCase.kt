/*
 * Cancels one user's parking reservation through the parking API and reports the outcome as a
 * ParkingWidgetResult. On success it sends an update broadcast for the ParkingWidgetProvider
 * widgets, logs an analytics success tagged with the reservation uuid, and then invokes the
 * callback. Both failure paths log an EventFailure with the same uuid before reporting either an
 * Error or a ConnectionFailed result.
 */
package access.checkin

import app.BaseApplication
import app.analytics.ParkingAction
import app.analytics.ParkingEventName
import app.analytics.ParkingScreen
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.api.executeCall
import app.loading.GuardedLoadingBase
import app.widget.AppWidgetUpdater
import access.api.ParkingApi
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_access.data.provider.ParkingWidgetProvider

class ParkingWidgetUseCase(private val parkingApi: ParkingApi,
                           private val firebaseAnalytics: FirebaseAnalytics): GuardedLoadingBase<ParkingWidgetUseCase.Input, ParkingWidgetUseCase.ParkingWidgetResult>() {

    override val body: (input: Input, result:(ParkingWidgetResult)->Unit) -> Unit = { input, result ->
        parkingApi.cancelParkingReservation(input.userUuid, input.parkingReservationUuid).executeCall({
            // Refresh the parking widgets so they show the new state
            AppWidgetUpdater.sendUpdateBroadcast(BaseApplication.instance, ParkingWidgetProvider::class.java)
            // The reservation uuid is passed as the analytics value, so success and failure events
            // for the same reservation can be matched.
            firebaseAnalytics.logActionResult(ActionResultType.EventSuccess, input.parkingReservationUuid, action = ParkingAction.CancelParkingReservation, eventName = ParkingEventName, screen = ParkingScreen.Parking)
            result(ParkingWidgetResult.Success)
        }, {
            firebaseAnalytics.logActionResult(ActionResultType.EventFailure, input.parkingReservationUuid, action = ParkingAction.CancelParkingReservation, eventName = ParkingEventName, screen = ParkingScreen.Parking)
            // Only the error's user_message is kept; the rest of the ApiError is dropped when it
            // is wrapped in a plain Exception.
            result(ParkingWidgetResult.Error(Exception(it.user_message)))
        }, {
            firebaseAnalytics.logActionResult(ActionResultType.EventFailure, input.parkingReservationUuid, action = ParkingAction.CancelParkingReservation, eventName = ParkingEventName, screen = ParkingScreen.Parking)
            result(ParkingWidgetResult.ConnectionFailed())
        })
    }

    data class Input(val userUuid: String,
                                        val parkingReservationUuid: String)

    sealed class ParkingWidgetResult(){
        /**
         * Success carries no payload, so a single data object serves every cancellation.
         */
        data object Success: ParkingWidgetResult()
        data class Error(val exception: java.lang.Exception): ParkingWidgetResult()
        /**
         * As in the other use cases, this holds only a Nothing? that is always null, so it carries
         * no detail about the failure.
         */
        data class ConnectionFailed(val nothing: Nothing? = null): ParkingWidgetResult()
    }
}
