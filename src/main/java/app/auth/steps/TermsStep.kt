/*
 * Records or withdraws acceptance of the terms and conditions through AuthApi, in the same shape
 * as the privacy-policy step. The Input flag chooses between acceptTerms and deleteTermsAgreement,
 * and executeCall runs the chosen call. Each callback logs one analytics event under the terms
 * screen before reporting a TermsResult. Both error paths collapse into ErrorMessage with a
 * displayable string.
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

class TermsStep(
    private val authApi: AuthApi,
    private val analytics: FirebaseAnalytics
) : GuardedLoadingBase<TermsStep.Input, TermsStep.TermsResult>() {

    data class Input(val agreeWithTermsAndConditions: Boolean)

    sealed class TermsResult {
        /**
         * Nothing? admits only null, so all Success values compare equal and carry no payload.
         */
        data class Success(val nothing: Nothing? = null) : TermsResult()
        /**
         * Filled with the server's user_message, falling back to err.toString() when it is null;
         * on the failure path it holds the localized generic_error text from
         * BaseApplication.instance.
         */
        data class ErrorMessage(val errorMessage: String) : TermsResult()
    }

    /**
     * The success event and both failure events share eventName, context and screen, and only
     * ActionResultType differs. In each callback the logging runs before onOutcome, so the event
     * is recorded before the caller reacts.
     */
    override val body: (Input, (TermsResult) -> Unit) -> Unit = { input, onOutcome ->
        executeCall(
            call = if (input.agreeWithTermsAndConditions) authApi.acceptTerms() else authApi.deleteTermsAgreement(),
            onSuccess = {
                analytics.logActionResult(
                    ActionResultType.EventSuccess,
                    eventName = AnalyticsParams.ChallengeEventName,
                    context = EventFieldGroup.EventParamSet,
                    screen = EventLevel.TermsScreenName
                )
                onOutcome(TermsResult.Success())
            },
            onError = { err ->
                analytics.logActionResult(
                    ActionResultType.EventFailure,
                    eventName = AnalyticsParams.ChallengeEventName,
                    context = EventFieldGroup.EventParamSet,
                    screen = EventLevel.TermsScreenName
                )
                onOutcome(TermsResult.ErrorMessage(err.user_message ?: err.toString()))
            },
            onFailure = {
                analytics.logActionResult(
                    ActionResultType.EventFailure,
                    eventName = AnalyticsParams.ChallengeEventName,
                    context = EventFieldGroup.EventParamSet,
                    screen = EventLevel.TermsScreenName
                )
                onOutcome(
                    TermsResult.ErrorMessage(
                        BaseApplication.instance
                            .getString(R.string.generic_error)
                    )
                )
            }
        )
    }
}
