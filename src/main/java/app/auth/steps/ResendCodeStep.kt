/*
 * Asks the server to send a fresh challenge code to an email address by sending a token request
 * whose grant type marks it as a resend. The body builds the request from Input and the build
 * variant, hands the call to executeCall, and in each callback logs one resend analytics event
 * before reporting a ResendResult. Unlike the privacy and terms steps, it keeps server errors and
 * other failures apart: Error carries the message inside an Exception, and ConnectionFailed
 * carries nothing.
 */
package app.auth.steps

import app.BaseApplication
import app.analytics.event.ActionResultType
import app.analytics.AnalyticsParams
import app.analytics.EventFieldGroup
import app.analytics.EventLevel
import app.analytics.logActionResult
import app.api.executeCall
import app.loading.GuardedLoadingBase
import app.model.source.AuthApi
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson

class ResendCodeStep(
    private val authApi: AuthApi,
    private val analytics: FirebaseAnalytics
) : GuardedLoadingBase<ResendCodeStep.Input, ResendCodeStep.ResendResult>() {

    data class Input(val userEmail: String)

    sealed class ResendResult {
        data class Success(val nothing: Nothing? = null) : ResendResult()
        /**
         * The Exception is built here from a message string alone, so it has no cause or original
         * stack trace; only its message is meaningful.
         */
        data class Error(val exception: Exception) : ResendResult()
        data class ConnectionFailed(val nothing: Nothing? = null) : ResendResult()
    }

    /**
     * client_id is read from BaseApplication.instance.buildVariant, so building the request
     * depends on the application instance being available when the body runs.
     */
    override val body: (Input, (ResendResult) -> Unit) -> Unit = { input, onOutcome ->
        val json = ChallengeCodeRequestJson(
            email = input.userEmail,
            client_id = BaseApplication.instance.buildVariant,
            grant_type = "code_challenge_resend"
        )
        executeCall(
            call = authApi.requestTokenRaw(json),
            onSuccess = {
                analytics.logActionResult(
                    ActionResultType.EventSuccess,
                    eventName = AnalyticsParams.ResendEventName,
                    context = EventFieldGroup.EventParamSet,
                    screen = EventLevel.ResendCodeScreenName
                )
                onOutcome(ResendResult.Success())
            },
            onError = { err ->
                analytics.logActionResult(
                    ActionResultType.EventFailure,
                    eventName = AnalyticsParams.ResendEventName,
                    context = EventFieldGroup.EventParamSet,
                    screen = EventLevel.ResendCodeScreenName
                )
                onOutcome(ResendResult.Error(Exception(err.user_message ?: err.toString())))
            },
            onFailure = {
                analytics.logActionResult(
                    ActionResultType.EventFailure,
                    eventName = AnalyticsParams.ResendEventName,
                    context = EventFieldGroup.EventParamSet,
                    screen = EventLevel.ResendCodeScreenName
                )
                onOutcome(ResendResult.ConnectionFailed())
            }
        )
    }
}
