/*
 * Creates a booking from a request and hands the created booking back through a callback. The body
 * sends the request through the booking API and logs an analytics action result keyed by the
 * request's instanceId on the booking asset detail screen. It then maps the outcome onto the
 * Result family declared in the companion. UpdateBookingUseCase reuses the same Result type, so
 * any change to its cases affects both use cases.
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
import com.mitanix.component_booking.data.json.response.Booking
import java.io.Serializable

/**
 * The second type argument reaches Result through Companion because the sealed class is nested
 * inside the companion object rather than directly in this class.
 */
class CreateBookingUseCase(
    private val api: BookingApi,
    private val analytics: FirebaseAnalytics
) : GuardedLoadingBase<CreateBookingUseCase.Input, CreateBookingUseCase.Companion.Result>() {

    /**
     * Being java.io.Serializable, the whole input can only be serialized at runtime if the
     * contained CreateBookingRequest is serializable too.
     */
    data class Input(
        val createBookingRequest: CreateBookingRequest
    ): Serializable

    /**
     * In the success branch, analytics and the callback run only when the response body is
     * non-null. The error branch wraps the server's user_message in an Exception, and the failure
     * branch reports ConnectionFailed. Every logged outcome uses CreateBookingEvent.
     */
    override val body: (Input, (Result) -> Unit) -> Unit = { input, onResult ->
        api.createBooking(input.createBookingRequest).executeCall(
            success = { response ->
                response.body()?.let { booking ->
                    analytics.logActionResult(
                        actionResultType = ActionResultType.EventSuccess,
                        id = input.createBookingRequest.instanceId,
                        action = UiEvent.CreateBookingEvent,
                        eventName = ContentTrackingEvent.Content,
                        screen = BookingViewEvent.BookingAssetDetail
                    )
                    // The Booking parsed from the response body becomes the bookingResponse field,
                    // which is where callers read the created booking from.
                    onResult(Result.Success(booking))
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
                onResult(Result.Error(Exception(error.user_message)))
            },
            failure = {
                analytics.logActionResult(
                    actionResultType = ActionResultType.EventFailure,
                    id = input.createBookingRequest.instanceId,
                    action = UiEvent.CreateBookingEvent,
                    eventName = ContentTrackingEvent.Content,
                    screen = BookingViewEvent.BookingAssetDetail
                )
                onResult(Result.ConnectionFailed())
            }
        )
    }

    companion object {
        /**
         * Shared outcome type: Success holds the server's Booking, Error holds an Exception built
         * from the error response, and ConnectionFailed marks the executeCall failure branch.
         */
        sealed class Result{
            data class Success(val bookingResponse: Booking): Result()
            data class Error(val exception: Exception): Result()
            /**
             * The Nothing? parameter can only be null, so it exists only to give the data class a
             * constructor, and all instances compare equal.
             */
            data class ConnectionFailed(val nothing: Nothing? = null): Result()
        }
    }
}
