/*
 * Sends a parking reservation for one user and spot over a time range, and reports the outcome
 * through a callback as one of three results. The body builds the request JSON from the input and
 * passes the API call to executeCall. Each of the success, error and failure branches logs a
 * success or failure analytics event for the create-reservation action on the parking screen, then
 * invokes the callback. Only the success branch refreshes the reservation list repository and
 * sends a widget update broadcast to ParkingWidgetProvider, before handing back the request object
 * that was sent.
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
import app.parking.ParkingReservationListRepository
import app.util2.formatIsoDateTime
import app.widget.AppWidgetUpdater
import access.api.ParkingApi
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_access.data.json.request.CreateParkingReservationRequestJson
import com.mitanix.component_access.data.provider.ParkingWidgetProvider
import org.joda.time.DateTime

class CreateParkingReservationUseCase constructor(
    private val parkingApi: ParkingApi,
    private val parkingUserReservationListRepository: ParkingReservationListRepository,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<CreateParkingReservationUseCase.Input, CreateParkingReservationUseCase.CreateReservationResult>() {

    /**
     * These are the three outcomes a caller must handle. Only Error carries failure details, and
     * it keeps just the API's user message.
     */
    sealed class CreateReservationResult {
        /**
         * A data class needs at least one constructor parameter. This Void one can only hold null,
         * so the result carries no data.
         */
        data class ConnectionFailed(val nothing: Void? = null) : CreateReservationResult()
        /**
         * The API error is reduced to its user_message wrapped in a plain Exception, so any other
         * fields of the API error are lost here.
         */
        data class Error(val exception: Exception) : CreateReservationResult()
        /**
         * This holds the request body as it was sent, not a server response, so its dates are the
         * formatted strings built from Input.
         */
        data class Success(val parkingReservationRequest : CreateParkingReservationRequestJson) : CreateReservationResult()
    }
    /**
     * Both dates are converted with formatIsoDateTime before sending. Nothing here checks that
     * dateFrom is earlier than dateTo.
     */
    data class Input(
        val userUuid: String,
        val spotUuid: String,
        val dateFrom: DateTime,
        val dateTo: DateTime
    )

    /**
     * The request body is built before the call so the success branch can return that same object
     * in Success. In every branch the analytics event is logged before the callback runs.
     */
    override val body = { input: Input,
                          callback:(CreateReservationResult) -> Unit ->

        val requestBody = CreateParkingReservationRequestJson(
            input.spotUuid, input.dateFrom.formatIsoDateTime(), input.dateTo.formatIsoDateTime()
        )

        executeCall(
            parkingApi.createParkingReservation(input.userUuid, requestBody),
            onSuccess={
                // The cached reservation list no longer contains the new reservation
                parkingUserReservationListRepository.refresh()

                AppWidgetUpdater.sendUpdateBroadcast(
                    BaseApplication.instance,
                    ParkingWidgetProvider::class.java
                )

                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    null,
                    action = ParkingAction.CreateParkingReservation,
                    eventName = ParkingEventName,
                    screen = ParkingScreen.Parking
                )

                callback.invoke(
                    CreateReservationResult.Success(parkingReservationRequest =  requestBody)
                )
            },
            onError={apiError ->

                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    null,
                    action = ParkingAction.CreateParkingReservation,
                    eventName = ParkingEventName,
                    screen = ParkingScreen.Parking
                )

                callback.invoke(
                    CreateReservationResult.Error(
                        exception = Exception(apiError.user_message)
                    )
                )
            },
            onFailure={
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    null,
                    action = ParkingAction.CreateParkingReservation,
                    eventName = ParkingEventName,
                    screen = ParkingScreen.Parking
                )
                callback.invoke(CreateReservationResult.ConnectionFailed())
            }
        )
    }
}
