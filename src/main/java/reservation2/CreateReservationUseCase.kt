/*
 * Builds a reservation request from a date range, product id, optional note and add-on fields,
 * sends it through ReservationApi, and hands the outcome to onResult as a CreateReservationResult.
 * Before calling onResult, each branch logs a Firebase action result for the product id on the
 * Reservation screen: success, failure, or invalid form. The request is sent only when neither
 * date is blank.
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

class CreateReservationUseCase(
    private val api: ReservationApi,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<CreateReservationUseCase.Input, CreateReservationUseCase.CreateReservationResult>() {

    // Both dates must be chosen before the reservation request is sent.
    override val body: (Input, (CreateReservationResult) -> Unit) -> Unit = { input, onResult ->
        if (!input.dateFrom.isBlank() && !input.dateTo.isBlank()) {
            // A null note becomes an empty string. The fields list keeps only
            // CreateEditReservationAddOnFieldJson elements, so a list holding one such field and
            // one String sends just the field. A null fields value stays null.
            val json = ReservationRequestJson(
                input.dateFrom, input.dateTo, input.productId,
                input.additionalInfoText ?: "", input.fields?.filterIsInstance<CreateEditReservationAddOnFieldJson>()
            )
            api.createReservation(json).executeCall({ response ->
                response.body()?.let { json ->
                    firebaseAnalytics.logActionResult(
                        ActionResultType.EventSuccess,
                        input.productId.toString(),
                        eventName = ReservationEventName,
                        screen = ReservationScreen.Reservation
                    )
                    // The inner json shadows the request json, so the result carries the
                    // reservation taken from the response body.
                    onResult(CreateReservationResult.Success(json.reservation))
                }
            }, {
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    input.productId.toString(),
                    eventName = ReservationEventName,
                    screen = ReservationScreen.Reservation
                )
                // The error's user_message becomes the message of the Exception wrapped in the
                // Error result.
                onResult(CreateReservationResult.Error(Exception(it.user_message)))
            }, {
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    input.productId.toString(),
                    eventName = ReservationEventName,
                    screen = ReservationScreen.Reservation
                )
                onResult(CreateReservationResult.ConnectionFailed())
            })
        } else {
            firebaseAnalytics.logActionResult(
                ActionResultType.ActionInvalidForm,
                input.productId.toString(),
                eventName = ReservationEventName,
                screen = ReservationScreen.Reservation
            )
            // Nothing is sent on this path. Blank strings such as "  " count as unselected dates,
            // just as empty ones do.
            onResult(CreateReservationResult.FramesNotSelected())
        }
    }

    /**
     * The note and fields are var with null defaults, so a caller can build Input from the dates
     * and product id alone and set the rest afterwards.
     */
    data class Input(
        val dateFrom: String,
        val dateTo: String,
        val productId: Long,
        var additionalInfoText: String? = null,
        var fields: List<*>? = null
    ) : Serializable

    sealed class CreateReservationResult {
        data class Success(val reservation: ReservationJson) : CreateReservationResult()
        /**
         * A data class needs at least one constructor parameter. The nothing field can only hold
         * null, so every ConnectionFailed equals every other, and the same holds for
         * FramesNotSelected.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : CreateReservationResult()
        data class Error(val exception: Exception) : CreateReservationResult()
        data class FramesNotSelected(val nothing: Nothing? = null) : CreateReservationResult()
    }
}
