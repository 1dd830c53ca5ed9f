/*
 * Requests a challenge code from the server for a user's email, company and floor, and turns the
 * outcome into a ChallengeCodeResult for the caller's callback. The body builds the request JSON
 * and passes the call to executeCall, which can end in three ways. On success, any site id in the
 * response is saved as the default site before Success is reported. On a server error, the
 * server's user message is reported. On a failure, a generic localized error is reported. Each
 * outcome also logs one analytics event under the challenge event name on the challenge screen.
 */
package app.auth.steps

import app.BaseApplication
import com.mitanix.feature_auth.R
import app.analytics.event.ActionResultType
import app.analytics.AnalyticsParams
import app.analytics.EventFieldGroup
import app.analytics.EventLevel
import app.analytics.logActionResult
import app.api.executeCall
import app.loading.GuardedLoadingBase
import app.model.source.AuthApi
import app.account.SiteListRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.Site
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import com.mitanix.feature_auth.data.json.response.RequestChallengeCodeResponseJson

class ChallengeCodeAction(
    private val authApi: AuthApi,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val sitesRepository: SiteListRepository,
) : GuardedLoadingBase<ChallengeCodeAction.Input, ChallengeCodeAction.ChallengeCodeResult>() {

    /**
     * Each field maps onto one request field: userEmail to email, companyId to company_id, floorId
     * to location_id, and agreeWithPrivacy to agree_with_privacy.
     */
    data class Input(
        val agreeWithPrivacy: Boolean,
        val userEmail: String,
        val companyId: Long,
        val floorId: Long,
    )

    sealed class ChallengeCodeResult {
        data class Success(
            val requestChallengeCodeResponseJson: RequestChallengeCodeResponseJson,
        ) : ChallengeCodeResult()

        /**
         * Holds text for display: the server's user_message, the error's toString when that
         * message is null, or the generic_error string.
         */
        data class ErrorMessage(
            val errorMessage: String,
        ) : ChallengeCodeResult()

    }

    /**
     * client_id comes from the application's build variant and grant_type is fixed to
     * code_challenge. Only the other four request fields depend on Input.
     */
    override val body: (Input, (ChallengeCodeResult) -> Unit) -> Unit =
        { input, onResult ->
            val requestChallengeCodeRequestJson = ChallengeCodeRequestJson(
                email = input.userEmail,
                client_id = BaseApplication.instance.buildVariant,
                grant_type = "code_challenge",
                company_id = input.companyId,
                location_id = input.floorId,
                agree_with_privacy = input.agreeWithPrivacy,
            )
            executeCall(
                call = authApi.requestChallengeCode(
                    requestChallengeCodeRequestJson
                ),
                onSuccess = {
                    if (input.agreeWithPrivacy) {
                        // The request is sent whether or not privacy was agreed. On success, the
                        // agreement flag picks the event type that is logged.
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventSuccess,
                            eventName = AnalyticsParams.ChallengeEventName,
                            context = EventFieldGroup.Auth,
                            screen = EventLevel.ChallengeScreenName,
                        )
                    } else {
                        // A successful call made without privacy agreement is logged as
                        // ActionInvalidForm, yet it is still reported to the caller as Success.
                        firebaseAnalytics.logActionResult(
                            ActionResultType.ActionInvalidForm,
                            eventName = AnalyticsParams.ChallengeEventName,
                            context = EventFieldGroup.Auth,
                            screen = EventLevel.ChallengeScreenName,
                        )
                    }
                    // The site returned by the server becomes the default site
                    it.body()?.let { requestChallengeCodeResponseJson ->
                        requestChallengeCodeResponseJson.siteId
                            ?.let {
                                // This runs only when the response body is non-null and has a
                                // siteId. Without a siteId, no default site is saved. Success
                                // itself requires a non-null body, because the !! below throws
                                // when the body is null.
                                sitesRepository.saveDefaultSite(
                                    Site(
                                        id = it,
                                        isDefault = true,
                                    )
                                )
                            }
                    }
                    onResult(
                        ChallengeCodeResult.Success(
                            it.body()!!
                        )
                    )
                },
                onError = {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.EventFailure,
                        eventName = AnalyticsParams.ChallengeEventName,
                        context = EventFieldGroup.Auth,
                        screen = EventLevel.ChallengeScreenName,
                    )
                    onResult(
                        ChallengeCodeResult.ErrorMessage(
                            errorMessage = it.user_message ?: it.toString()
                        )
                    )
                },
                onFailure = {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.EventFailure,
                        eventName = AnalyticsParams.ChallengeEventName,
                        context = EventFieldGroup.Auth,
                        screen = EventLevel.ChallengeScreenName,
                    )
                    onResult(
                        ChallengeCodeResult.ErrorMessage(
                            errorMessage = BaseApplication.instance.getString(R.string.generic_error)
                        )
                    )
                }
            )

        }
}
