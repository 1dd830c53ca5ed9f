package app.auth.steps

import app.BaseApplication
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventFieldGroup
import app.analytics.EventLevel
import app.analytics.logActionResult
import app.api.executeCall
import app.loading.GuardedLoadingBase
import app.model.source.AuthApi
import app.resources.StringResources
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Same pattern as the privacy step: one request per run, one analytics event, then exactly one
 * TermsResult.
 */
class TermsStep(
    private val authApi: AuthApi,
    private val analytics: FirebaseAnalytics
) : GuardedLoadingBase<TermsStep.Input, TermsStep.TermsResult>() {

    /**
     * True calls acceptTerms and false calls deleteTermsAgreement, so unticking removes a stored
     * agreement.
     */
    data class Input(val agreeWithTermsAndConditions: Boolean)

    sealed class TermsResult {
        /**
         * Nothing? admits only null, so this property only satisfies the data class rule of at
         * least one field.
         */
        data class Success(val nothing: Nothing? = null) : TermsResult()
        data class ErrorMessage(val errorMessage: String) : TermsResult()
    }

    /**
     * Every branch logs before calling onOutcome. The message is user_message if present, else
     * err.toString(), else the generic string on exception.
     */
    override val body: (Input, (TermsResult) -> Unit) -> Unit = { input, onOutcome ->
        executeCall(
            request = if (input.agreeWithTermsAndConditions) authApi.acceptTerms() else authApi.deleteTermsAgreement(),
            onSuccess = {
                analytics.logActionResult(
                    AnalyticsEvent.SuccessEvent,
                    null,
                    screenName = AnalyticsParams.ChallengeEventName,
                    null,
                    fieldGroup = EventFieldGroup.EventParamSet,
                    eventLevel = EventLevel.TermsScreenName
                )
                onOutcome(TermsResult.Success())
            },
            onError = { err ->
                analytics.logActionResult(
                    AnalyticsEvent.FailureEvent,
                    null,
                    screenName = AnalyticsParams.ChallengeEventName,
                    null,
                    fieldGroup = EventFieldGroup.EventParamSet,
                    eventLevel = EventLevel.TermsScreenName
                )
                onOutcome(TermsResult.ErrorMessage(err.user_message ?: err.toString()))
            },
            onException = {
                analytics.logActionResult(
                    AnalyticsEvent.FailureEvent,
                    null,
                    screenName = AnalyticsParams.ChallengeEventName,
                    null,
                    fieldGroup = EventFieldGroup.EventParamSet,
                    eventLevel = EventLevel.TermsScreenName
                )
                onOutcome(
                    TermsResult.ErrorMessage(
                        BaseApplication.application()
                            .getString(StringResources.genericError)
                    )
                )
            }
        )
    }
}
