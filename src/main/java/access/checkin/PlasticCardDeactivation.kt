/*
 * Deactivates a plastic card for the signed-in user by sending a fixed status through the access
 * API, and turns the outcome into one of three results. The body reads the user name first and
 * calls the API only when one exists. Each executeCall callback logs a success or failure
 * analytics event under the plastic-card category before calling onResult.
 */
package access.checkin

import accessapi.AccessApi
import app.account.SignedInUserRepository
import app.analytics.event.ActionResultType
import app.analytics.events.AccessEvent
import app.analytics.logActionResult
import app.api.executeCall
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.entity.ApiError
import app.loading.GuardedLoadingBase
import retrofit2.Response
import tracking.CardCategory

class PlasticCardDeactivation(
    private val accessApi: AccessApi,
    private val signedInUserRepository: SignedInUserRepository,
    private val analytics: FirebaseAnalytics
) : GuardedLoadingBase<PlasticCardDeactivation.DeactivationInput, PlasticCardDeactivation.DeactivationResult>() {

    data class DeactivationInput(val plasticCardNumber: String)

    sealed class DeactivationResult {
        data class ConnectionFailed(val nothing: Nothing? = null) : DeactivationResult()
        data class Error(val apiError: ApiError) : DeactivationResult()
        data object Success : DeactivationResult()
    }

    /**
     * With no signed-in user name the lambda returns without a request, an analytics event or a
     * call to onResult.
     */
    override val body = { input: PlasticCardDeactivation.DeactivationInput, onResult: (PlasticCardDeactivation.DeactivationResult) -> Unit ->
        val user = signedInUserRepository.getUserName()

        if (user != null) {
            executeCall(
                accessApi.deactivate(user, input.plasticCardNumber, PLASTIC_CARD_STATUS_DEACTIVATED),
                { response: Response<*> ->
                    analytics.logActionResult(ActionResultType.EventSuccess, context = CardCategory.PlasticCard, eventName = AccessEvent.SuccessEvent)

                    val body = response.body()
                    // A successful response with no body is reported as ConnectionFailed, not
                    // Success, although the success event has already been logged.
                    if (body != null) {
                        onResult(PlasticCardDeactivation.DeactivationResult.Success)
                    } else {
                        onResult(PlasticCardDeactivation.DeactivationResult.ConnectionFailed())
                    }
                },
                { apiError: ApiError ->
                    analytics.logActionResult(ActionResultType.EventFailure, context = CardCategory.PlasticCard, eventName = AccessEvent.FailureEvent)

                    // The ApiError is handed back unchanged so the caller can read its fields.
                    onResult(PlasticCardDeactivation.DeactivationResult.Error(apiError))
                },
                {
                    analytics.logActionResult(ActionResultType.EventFailure, context = CardCategory.PlasticCard, eventName = AccessEvent.FailureEvent)

                    onResult(PlasticCardDeactivation.DeactivationResult.ConnectionFailed())
                }
            )
        }
    }

    companion object {
        /**
         * Status value sent with every deactivation request.
         */
        private const val PLASTIC_CARD_STATUS_DEACTIVATED = "deactivated"
    }
}
