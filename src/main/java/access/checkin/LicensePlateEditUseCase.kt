package access.checkin

import events.AnalyticsEvent
import analytics.logActionResult
import network.executeCall
import app.loading.GuardedLoadingBase
import access.api.ParkingApi
import tracking.AnalyticsAction
import tracking.AnalyticsResult
import tracking.AnalyticsType
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.mitanix.component_access.data.json.request.LicensePlateRequestJson

/**
 * Edits a stored license plate. Success and both failure paths each log one analytics event with
 * no item id before reporting.
 */
class LicensePlateEditUseCase(private val parkingApi: ParkingApi,
                              private val firebaseAnalytics: FirebaseAnalytics): GuardedLoadingBase<LicensePlateEditUseCase.Input, LicensePlateEditUseCase.LicensePlateEditResult>() {

    override val body: (input: Input, result: (LicensePlateEditResult) -> Unit) -> Unit = { input, result ->
        LicensePlateRequestJson(input.licensePlate, input.default).let {
            parkingApi.editLicensePlate(input.licensePlateUuid, it).executeCall({
                firebaseAnalytics.logActionResult(AnalyticsEvent.SuccessEvent, null, action = AnalyticsAction.EditLicensePlate, result = AnalyticsResult.Finished, type = AnalyticsType.LicensePlate)
                // The response body or its license_plate may be absent, so Success can hold null.
                result(LicensePlateEditResult.Success(it.body()?.license_plate))
            }, {
                firebaseAnalytics.logActionResult(AnalyticsEvent.FailureEvent, null, action = AnalyticsAction.EditLicensePlate, result = AnalyticsResult.Finished, type = AnalyticsType.LicensePlate)
                // The ApiError is passed through unchanged.
                result(LicensePlateEditResult.Error(it))
            }, {
                firebaseAnalytics.logActionResult(AnalyticsEvent.FailureEvent, null, action = AnalyticsAction.EditLicensePlate, result = AnalyticsResult.Finished, type = AnalyticsType.LicensePlate)
                result(LicensePlateEditResult.ConnectionFailed())
            })
        }
    }

    /**
     * Fields are var, so a shared Input instance may be altered between calls.
     */
    data class Input(var licensePlate: String, var licensePlateUuid: String, var default: Boolean)

    sealed class LicensePlateEditResult{
        data class Success(val inviteRequest: LicensePlateJson?): LicensePlateEditResult()
        data class Error(val apiError: ApiError): LicensePlateEditResult()
        data class ConnectionFailed(val nothing: Nothing? = null): LicensePlateEditResult()
    }
}
