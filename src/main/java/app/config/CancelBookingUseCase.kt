/*
 * Cancels a booking on the server and turns the outcome into one of three results. The body lambda
 * sends a delete request for the given id through the shared executeCall helper and logs one
 * analytics action result in whichever branch runs. It then passes Success, Error or
 * ConnectionFailed to the caller's callback. The parent's type arguments tie Input to
 * CancelBookingResult, so whoever runs body must supply both the input and the callback.
 */
package app.config

import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.api.executeCall
import app.data.session.BookingApi
import app.loading.GuardedLoadingBase
import app.tracking3.BookingViewEvent
import app.tracking3.ContentTrackingEvent
import app.tracking3.UiEvent
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * use case class for canceling a booking by its id
 */
class CancelBookingUseCase(
    private val bookingApi: BookingApi,
    private val analytics: FirebaseAnalytics
): GuardedLoadingBase<CancelBookingUseCase.Input, CancelBookingUseCase.CancelBookingResult>(){

    /**
     * Carries only the id of the booking to delete, and the same id is used both for the API call
     * and as the analytics id.
     */
    data class Input(val bookingId: String)

    /**
     * result of a request
     */
    sealed class CancelBookingResult {
        /**
         * Holds no data because the delete response is never read, and as a data object it is one
         * shared instance with equality and a readable toString.
         */
        data object Success: CancelBookingResult()

        /**
         * Used for the error branch, and the wrapped exception's message is the user_message text
         * taken from the error response.
         */
        data class Error(
            val exception: Exception
        ): CancelBookingResult()

        /**
         * Used for the failure branch, and since a Nothing? field can only hold null, every
         * instance is equal and carries no information.
         */
        data class ConnectionFailed(
            val nothing: Nothing? = null
        ): CancelBookingResult()
    }

    /**
     * Each branch logs exactly once before calling onResult. Success logs EventSuccess, while
     * error and failure both log EventFailure, all tagged with the delete tap action, the booking
     * detail screen and the booking id.
     */
    override val body: (Input, (CancelBookingResult) -> Unit) -> Unit =
        { input, onResult ->
            bookingApi.deleteBooking(input.bookingId).executeCall(
                success = { response ->
                    analytics.logActionResult(
                        actionResultType = ActionResultType.EventSuccess,
                        id = input.bookingId,
                        action = UiEvent.DeleteBookingTapEvent,
                        eventName = ContentTrackingEvent.Content,
                        screen = BookingViewEvent.BookingDetail
                    )
                    onResult(CancelBookingResult.Success)
                },
                error = { error ->
                    analytics.logActionResult(
                        actionResultType = ActionResultType.EventFailure,
                        id = input.bookingId,
                        action = UiEvent.DeleteBookingTapEvent,
                        eventName = ContentTrackingEvent.Content,
                        screen = BookingViewEvent.BookingDetail
                    )
                    onResult(CancelBookingResult.Error(Exception(error.user_message)))
                },
                failure = {
                    analytics.logActionResult(
                        actionResultType = ActionResultType.EventFailure,
                        id = input.bookingId,
                        action = UiEvent.DeleteBookingTapEvent,
                        eventName = ContentTrackingEvent.Content,
                        screen = BookingViewEvent.BookingDetail
                    )
                    onResult(CancelBookingResult.ConnectionFailed())
                }
            )
        }

}
