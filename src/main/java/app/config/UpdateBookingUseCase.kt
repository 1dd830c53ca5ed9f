/*
 * Sends edited data for an existing booking id and reports the outcome with the Result type from
 * CreateBookingUseCase. The body calls the API's update endpoint with the id and a
 * CreateBookingRequest holding the new values. It logs one analytics action result, keyed by the
 * request's instanceId, in whichever branch runs, and then invokes the caller's callback. Because
 * the result type is shared with creation, callers can handle create and update outcomes with the
 * same code.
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
import com.mitanix.component_booking.data.json.request.CreateBookingRequest
import java.io.Serializable

/**
 * use case for updating booking data on the server
 */
class UpdateBookingUseCase(
    private val api: BookingApi,
    private val analytics: FirebaseAnalytics
    ): GuardedLoadingBase<UpdateBookingUseCase.Input, CreateBookingUseCase.Companion.Result>(){

    /**
     * The bookingId selects which booking the server changes, while the request holds the new
     * field values. Analytics is keyed by the request's instanceId, not by bookingId.
     */
    data class Input(
        val bookingId: String,
        val createBookingRequest: CreateBookingRequest
    ): Serializable

    /**
     * Updates are logged with the same CreateBookingEvent action and BookingAssetDetail screen as
     * creation, so update outcomes appear under the create event. The Error message here comes
     * from the error field of the error response, not from user_message as in the create and
     * cancel use cases.
     */
    override val body: (Input, (CreateBookingUseCase.Companion.Result) -> Unit) -> Unit =
        { input, onResult ->
            api.updateBooking(
                bookingId = input.bookingId,
                editBooking = input.createBookingRequest
            ).executeCall(
                success = { response ->
                    response.body()?.let {
                        // Runs only when the response body is non-null, and that body is then the
                        // updated Booking.
                        analytics.logActionResult(
                            actionResultType = ActionResultType.EventSuccess,
                            id = input.createBookingRequest.instanceId,
                            action = UiEvent.CreateBookingEvent,
                            eventName = ContentTrackingEvent.Content,
                            screen = BookingViewEvent.BookingAssetDetail
                        )
                        // Wraps the returned body in the shared Success case, so callers read the
                        // updated booking from bookingResponse just as they do after a create.
                        onResult(CreateBookingUseCase.Companion.Result.Success(it))
                    }
                },
                error = { error ->
                    analytics.logActionResult(
                        actionResultType = ActionResultType.EventFailure,
                        id = input.createBookingRequest.instanceId,
                        action = UiEvent.CreateBookingEvent,
                        eventName = ContentTrackingEvent.Content,
                        screen = BookingViewEvent.BookingAssetDetail
                    )
                    onResult(CreateBookingUseCase.Companion.Result.Error(Exception(error.error)))
                },
                failure = {
                    analytics.logActionResult(
                        actionResultType = ActionResultType.EventFailure,
                        id = input.createBookingRequest.instanceId,
                        action = UiEvent.CreateBookingEvent,
                        eventName = ContentTrackingEvent.Content,
                        screen = BookingViewEvent.BookingAssetDetail
                    )
                    onResult(CreateBookingUseCase.Companion.Result.ConnectionFailed())
                }
            )
        }

}
