/*
 * Sends an edit of an existing reservation to the reservation API and reports the outcome through
 * a ReservationResult callback, logging one analytics action result on each path. The body checks
 * the two dates first, and only when both are non-blank does it build the request and call
 * executeCall, whose three handlers map to Success, Error and ConnectionFailed. Blank dates skip
 * the network and yield FramesNotSelected.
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
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.mitanix.component_reservation.data.json.request.CreateEditReservationAddOnFieldJson
import com.mitanix.component_reservation.data.json.request.ReservationRequestJson
import java.io.Serializable

class UpdateReservationUseCase(
    private val api: ReservationApi,
    private val analytics: FirebaseAnalytics
) : GuardedLoadingBase<UpdateReservationUseCase.Input, UpdateReservationUseCase.ReservationResult>() {


    /**
     * additionalInfoText and fields are vars defaulting to null and are copied into the request
     * unchanged, nulls included.
     */
    data class Input(
        val dateFrom: String,
        val dateTo: String,
        val productId: Long,
        val reservationId: Long,
        var additionalInfoText: String? = null,
        var fields: List<CreateEditReservationAddOnFieldJson>? = null,
    ) : Serializable


    sealed class ReservationResult {
        data class Success(val reservation: ReservationJson) : ReservationResult()
        data class Error(val exception: Exception) : ReservationResult()
        /**
         * Carries no data; the Void? parameter defaulting to null lets it be a data class, which
         * needs at least one constructor parameter.
         */
        data class ConnectionFailed(val nothing: Void? = null) : ReservationResult()
        data class FramesNotSelected(val nothing: Void? = null) : ReservationResult()

    }

    override val body: (Input, (ReservationResult) -> Unit) -> Unit =
        { input: Input, callback: (ReservationResult) -> Unit ->

            // Validation
            if (input.dateFrom.isNotBlank() && input.dateTo.isNotBlank()) {
                // Dates are passed as raw strings without parsing, so any non-blank text such as
                // "x" passes the check.
                val reservationRequestJson = ReservationRequestJson(
                    input.dateFrom,
                    input.dateTo,
                    input.productId,
                    input.additionalInfoText,
                    input.fields)
                // reservationId selects the reservation in the call while productId travels in the
                // body; productId is also the analytics id on every path.
                api.updateReservation(input.reservationId, reservationRequestJson).executeCall(
                    { response ->
                        response.body()?.let { reservationJson ->
                            analytics.logActionResult(
                                actionResultType = ActionResultType.EventSuccess,
                                id = input.productId.toString(),
                                eventName = ReservationEventName,
                                screen = ReservationScreen.Reservation
                            )
                            // Runs only when the response has a body; the success event is logged
                            // first, then the reservation nested in the returned JSON is handed to
                            // the caller.
                            callback(ReservationResult.Success(reservationJson.reservation))

                        }
                    },
                    { error ->
                        analytics.logActionResult(
                            actionResultType = ActionResultType.EventFailure,
                            id = input.productId.toString(),
                            eventName = ReservationEventName,
                            screen = ReservationScreen.Reservation
                        )
                        // After a failure event, the server's user_message becomes the exception's
                        // message.
                        callback(ReservationResult.Error(Exception(error.user_message)))

                    },
                    {
                        analytics.logActionResult(
                            actionResultType = ActionResultType.EventFailure,
                            id = input.productId.toString(),
                            eventName = ReservationEventName,
                            screen = ReservationScreen.Reservation
                        )
                        // The third handler reports ConnectionFailed without details, logged as a
                        // failure like the error-body case.
                        callback(ReservationResult.ConnectionFailed())
                    }
                )
            } else {
                analytics.logActionResult(
                    actionResultType = ActionResultType.ActionInvalidForm,
                    id = input.productId.toString(),
                    eventName = ReservationEventName,
                    screen = ReservationScreen.Reservation
                )
                // Either date blank, e.g. dateTo = " ", logs ActionInvalidForm and returns
                // FramesNotSelected without any API call.
                callback(ReservationResult.FramesNotSelected())
            }
        }
}
