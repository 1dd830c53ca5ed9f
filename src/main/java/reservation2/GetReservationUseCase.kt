package reservation2

import analytics.logActionResult
import events.AnalyticsEvent
import network.executeCall
import app.domain.repo.ReservationApi
import app.loading.GuardedLoadingBase
import tracking.Flow
import tracking.Screen
import tracking.Source
import com.google.firebase.analytics.FirebaseAnalytics

class GetReservationUseCase(
    private val api: ReservationApi,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<GetReservationUseCase.Input, GetReservationUseCase.GetReservationResult>() {

    /**
     * Each branch logs an analytics event keyed by the reservation id on the ReservationDetail
     * screen, then calls onResult.
     */
    override val body: (Input, (GetReservationResult) -> Unit) -> Unit = { input, onResult ->
        api.cancelReservation(input.reservationId).executeCall({
            firebaseAnalytics.logActionResult(
                AnalyticsEvent.SuccessEvent,
                input.reservationId.toString(),
                Screen.ReservationDetail,
                flow = Flow.Reservation,
                source = Source.Default
            )
            // The response body is not read, and Success carries no data.
            onResult(GetReservationResult.Success)
        }, {
            firebaseAnalytics.logActionResult(
                AnalyticsEvent.FailureEvent,
                input.reservationId.toString(),
                Screen.ReservationDetail,
                flow = Flow.Reservation,
                source = Source.Default
            )
            // The error callback's user_message becomes the exception message.
            onResult(GetReservationResult.Error(Exception(it.user_message)))
        }, {
            firebaseAnalytics.logActionResult(
                AnalyticsEvent.FailureEvent,
                input.reservationId.toString(),
                Screen.ReservationDetail,
                flow = Flow.Reservation,
                source = Source.Default
            )
            onResult(GetReservationResult.ConnectionFailed())
        })
    }

    data class Input(val reservationId: Long)

    sealed class GetReservationResult {
        /**
         * Success has no payload, so one shared instance serves every call.
         */
        data object Success : GetReservationResult()
        /**
         * Nothing? only admits null; the parameter exists because a data class needs one.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : GetReservationResult()
        data class Error(val exception: Exception) : GetReservationResult()
    }
}
