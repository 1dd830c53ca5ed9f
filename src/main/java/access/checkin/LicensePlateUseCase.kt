/*
 * Adds a license plate through the parking API and turns the outcome into one of three Result
 * cases. Before each report, it logs a success or failure analytics event for the AddLicensePlate
 * action. executeCall gets three callbacks. The first handles a response, the second an ApiError,
 * and the third takes no arguments and reports ConnectionFailed.
 */
package access.checkin

import access.api.ParkingApi
import app.analytics.logActionResult
import app.api.executeCall
import app.loading.GuardedLoadingBase
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.mitanix.component_access.data.json.request.LicensePlateRequestJson
import app.analytics.ParkingAction
import app.analytics.ParkingEventName
import app.analytics.ParkingScreen
import app.analytics.event.ActionResultType

class LicensePlateUseCase(
    private val parkingApi: ParkingApi,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<LicensePlateUseCase.Input, LicensePlateUseCase.Result>() {
    /**
     * default is nullable and is passed unchanged into the request.
     */
    data class Input(val licensePlate: String, val default: Boolean?)

    sealed class Result {
        /**
         * inviteRequest holds the license_plate field of the response, not an invite.
         */
        data class Success(val inviteRequest: LicensePlateJson?) : Result()
        data class Error(val apiError: ApiError) : Result()
        /**
         * A Nothing? value can only be null, so this case carries no data.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }

    override val body: (Input, (Result) -> Unit) -> Unit = { input, report ->

        executeCall(parkingApi.addLicensePlates(LicensePlateRequestJson(input.licensePlate, input.default)), { r ->
            firebaseAnalytics.logActionResult(ActionResultType.EventSuccess, null, ParkingAction.AddLicensePlate, eventName = ParkingEventName, screen = ParkingScreen.AddLicensePlate)

            // A null body still reports Success, with a null plate.
            val json = r.body()

            report(
                Result.Success(
                    inviteRequest = json?.license_plate
                )
            )
        }, { apiError ->
            firebaseAnalytics.logActionResult(ActionResultType.EventFailure, null, ParkingAction.AddLicensePlate, eventName = ParkingEventName, screen = ParkingScreen.AddLicensePlate)
            // API errors and connection failures log the same failure event, so only the Result
            // case tells them apart.
            report(Result.Error(apiError))
        }, {
            firebaseAnalytics.logActionResult(ActionResultType.EventFailure, null, ParkingAction.AddLicensePlate, eventName = ParkingEventName, screen = ParkingScreen.AddLicensePlate)
            report(Result.ConnectionFailed())
        })
    }

}
