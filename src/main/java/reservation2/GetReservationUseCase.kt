/*
 * Cancels the reservation with the given id through ReservationApi.cancelReservation and maps the
 * call's outcome to GetReservationResult: Success, Error carrying the error's user_message, or
 * ConnectionFailed. Before each onResult call it logs a Firebase action result for the reservation
 * id on the ReservationDetail screen.
 */
package reservation2

import app.analytics.ReservationEventName
import app.analytics.ReservationScreen
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.api.executeCall
import app.domain.repo.ReservationApi
import app.loading.GuardedLoadingBase
import com.google.firebase.analytics.FirebaseAnalytics

class GetReservationUseCase(
    private val api: ReservationApi,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<GetReservationUseCase.Input, GetReservationUseCase.GetReservationResult>() {

    override val body: (Input, (GetReservationResult) -> Unit) -> Unit = { input, onResult ->
        api.cancelReservation(input.reservationId).executeCall({
            firebaseAnalytics.logActionResult(
                ActionResultType.EventSuccess,
                input.reservationId.toString(),
                eventName = ReservationEventName,
                screen = ReservationScreen.ReservationDetail
            )
            // The response is not read here, so Success is a single object carrying no data.
            onResult(GetReservationResult.Success)
        }, {
            firebaseAnalytics.logActionResult(
                ActionResultType.EventFailure,
                input.reservationId.toString(),
                eventName = ReservationEventName,
                screen = ReservationScreen.ReservationDetail
            )
            // Both failure paths log the same EventFailure, so analytics cannot tell an error
            // response from a lost connection. Only the result type passed to onResult differs.
            onResult(GetReservationResult.Error(Exception(it.user_message)))
        }, {
            firebaseAnalytics.logActionResult(
                ActionResultType.EventFailure,
                input.reservationId.toString(),
                eventName = ReservationEventName,
                screen = ReservationScreen.ReservationDetail
            )
            onResult(GetReservationResult.ConnectionFailed())
        })
    }

    data class Input(val reservationId: Long)

    sealed class GetReservationResult {
        data object Success : GetReservationResult()
        /**
         * The nothing field can only be null, which gives the data class its required parameter
         * and makes every ConnectionFailed equal to every other.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : GetReservationResult()
        data class Error(val exception: Exception) : GetReservationResult()
    }
}
