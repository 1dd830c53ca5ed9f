/*
 * Sends an edit of one stored license plate to the parking API and reports the outcome through the
 * result callback. The body builds a request from the Input's plate text and default flag and
 * sends it against the plate's uuid. For each of the three outcomes that executeCall reports, it
 * first logs an analytics action result for the add-license-plate screen and then hands a
 * LicensePlateEditResult to the caller.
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
import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.mitanix.component_access.data.json.request.LicensePlateRequestJson

class LicensePlateEditUseCase(private val parkingApi: ParkingApi,
                              private val firebaseAnalytics: FirebaseAnalytics): GuardedLoadingBase<LicensePlateEditUseCase.Input, LicensePlateEditUseCase.LicensePlateEditResult>() {

    override val body: (input: Input, result: (LicensePlateEditResult) -> Unit) -> Unit = { input, result ->
        LicensePlateRequestJson(input.licensePlate, input.default).let {
            // The uuid picks which plate to change and goes to the API separately; the request
            // body carries only the new text and the default flag.
            parkingApi.editLicensePlate(input.licensePlateUuid, it).executeCall({
                firebaseAnalytics.logActionResult(ActionResultType.EventSuccess, null, action = ParkingAction.EditLicensePlate, eventName = ParkingEventName, screen = ParkingScreen.AddLicensePlate)
                // The returned plate is null whenever the response has no body or its
                // license_plate is null, so callers must handle a Success without data.
                result(LicensePlateEditResult.Success(it.body()?.license_plate))
            }, {
                // The API-error and connection-failure paths log the same EventFailure, so
                // analytics cannot tell them apart; only the result type passed to the caller
                // differs.
                firebaseAnalytics.logActionResult(ActionResultType.EventFailure, null, action = ParkingAction.EditLicensePlate, eventName = ParkingEventName, screen = ParkingScreen.AddLicensePlate)
                result(LicensePlateEditResult.Error(it))
            }, {
                firebaseAnalytics.logActionResult(ActionResultType.EventFailure, null, action = ParkingAction.EditLicensePlate, eventName = ParkingEventName, screen = ParkingScreen.AddLicensePlate)
                result(LicensePlateEditResult.ConnectionFailed())
            })
        }
    }

    data class Input(var licensePlate: String, var licensePlateUuid: String, var default: Boolean)

    sealed class LicensePlateEditResult{
        data class Success(val inviteRequest: LicensePlateJson?): LicensePlateEditResult()
        data class Error(val apiError: ApiError): LicensePlateEditResult()
        /**
         * Its only field is a Nothing?, which can only be null, so all ConnectionFailed values are
         * equal.
         */
        data class ConnectionFailed(val nothing: Nothing? = null): LicensePlateEditResult()
    }
}
