/*
 * Deletes a license plate by its UUID and reports the outcome through a callback. The body passes
 * the delete call to executeCall. Each of the success, error and failure branches logs an
 * analytics event for the delete-license-plate action on the license plate screen, then invokes
 * the callback with the matching result.
 */
package access.checkin

import app.analytics.ParkingAction
import app.analytics.ParkingEventName
import app.analytics.ParkingScreen
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.api.executeCall
import app.loading.GuardedLoadingBase
import access.api.ParkingApi
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.entity.ApiError

class LicensePlateReservationLookup constructor(
    private val parkingApi: ParkingApi,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<LicensePlateReservationLookup.Input, LicensePlateReservationLookup.LicensePlateResult>() {

    /**
     * Error keeps the whole ApiError rather than only its message, so callers can read any of its
     * fields.
     */
    sealed class LicensePlateResult {
        /**
         * The Void parameter can only be null; it lets this remain a data class while carrying
         * nothing.
         */
        data class ConnectionFailed(val nothing: Void? = null) : LicensePlateResult()
        data class Error(val apiError: ApiError) : LicensePlateResult()
        /**
         * A successful delete passes no data back, so Success carries only the null Void
         * placeholder.
         */
        data class Success(val nothing: Void? = null) : LicensePlateResult()
    }
    /**
     * licensePlateUuid is declared var, so it can be reassigned after the Input is created.
     */
    data class Input(
        var licensePlateUuid: String
    )

    /**
     * After a delete, nothing is refreshed or broadcast; only the analytics event and the callback
     * run.
     */
    override val body = { input: Input,
                          callback:(LicensePlateResult) -> Unit ->

        executeCall(
            parkingApi.deleteLicensePlate(input.licensePlateUuid),
            onSuccess={
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    null,
                    action = ParkingAction.DeleteLicensePlate,
                    eventName = ParkingEventName,
                    screen = ParkingScreen.LicensePlate
                )

                callback.invoke(
                    LicensePlateResult.Success()
                )
            },
            onError={apiError ->

                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    null,
                    action = ParkingAction.DeleteLicensePlate,
                    eventName = ParkingEventName,
                    screen = ParkingScreen.LicensePlate
                )

                callback.invoke(
                    LicensePlateResult.Error(apiError)
                )
            },
            onFailure={
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    null,
                    action = ParkingAction.DeleteLicensePlate,
                    eventName = ParkingEventName,
                    screen = ParkingScreen.LicensePlate
                )

                callback.invoke(LicensePlateResult.ConnectionFailed())
            }
        )
    }
}
