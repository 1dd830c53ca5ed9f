/*
 * Records or withdraws the user's privacy-policy agreement through AuthApi as a guarded loading
 * step. The Input flag picks which call is made and executeCall runs it. Each of executeCall's
 * three callbacks logs one analytics event and then reports a PrivacyResult through onOutcome.
 * Server errors and other failures both become ErrorMessage, so callers only tell success apart
 * from a displayable message.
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
import com.mitanix.feature_auth.R
import com.google.firebase.analytics.FirebaseAnalytics

class PrivacyPolicyStep(
    private val authApi: AuthApi,
    private val analytics: FirebaseAnalytics
) : GuardedLoadingBase<PrivacyPolicyStep.Input, PrivacyPolicyStep.PrivacyResult>() {

    sealed class PrivacyResult {
        /**
         * Nothing? can only hold null, so every Success instance equals every other; it carries no
         * data and only marks completion.
         */
        data class Success(val nothing: Nothing? = null) : PrivacyResult()
        /**
         * Holds text for display: the server's user_message when present, otherwise
         * err.toString(), or the localized generic_error string on the failure path.
         */
        data class ErrorMessage(val errorMessage: String) : PrivacyResult()
    }

    data class Input(val agreeWithPrivacyPolicy: Boolean)

    /**
     * The flag picks the call before anything runs: true accepts the policy and false deletes the
     * stored agreement. Both calls then go through the same three callbacks and the same analytics
     * fields.
     */
    override val body: (Input, (PrivacyResult) -> Unit) -> Unit = { input, onOutcome ->
        val call = if (input.agreeWithPrivacyPolicy)
            authApi.acceptPrivacy()
        else
            authApi.deletePrivacyAgreement()

        executeCall(
            call = call,
            onSuccess = {
                analytics.logActionResult(
                    ActionResultType.EventSuccess,
                    eventName = AnalyticsParams.ChallengeEventName,
                    context = EventFieldGroup.EventParamSet,
                    screen = EventLevel.ChallengeScreenName
                )
                onOutcome(PrivacyResult.Success())
            },
            onError = { err ->
                analytics.logActionResult(
                    ActionResultType.EventFailure,
                    eventName = AnalyticsParams.ChallengeEventName,
                    context = EventFieldGroup.EventParamSet,
                    screen = EventLevel.ChallengeScreenName
                )
                onOutcome(
                    PrivacyResult.ErrorMessage(
                        err.user_message ?: err.toString()
                    )
                )
            },
            onFailure = {
                analytics.logActionResult(
                    ActionResultType.EventFailure,
                    eventName = AnalyticsParams.ChallengeEventName,
                    context = EventFieldGroup.EventParamSet,
                    screen = EventLevel.ChallengeScreenName
                )
                onOutcome(
                    PrivacyResult.ErrorMessage(
                        BaseApplication.instance
                            .getString(R.string.generic_error)
                    )
                )
            }
        )
    }
}
