/*
 * Sends one invitation id to the API's resendInvitation call, logs the outcome to Firebase
 * Analytics and reports it to the caller as an AcceptResult. The body lambda is what the
 * GuardedLoadingBase parent runs, and executeCall routes the response to a success, error or
 * failure handler. Each handler logs an analytics event with the same id, category and event name,
 * then invokes the callback.
 */
package app.invitation

import app.analytics.AnalyticsCategory
import app.analytics.event.ActionResultType
import app.analytics.events.ContentEvents
import app.analytics.logActionResult
import app.api.executeCall
import app.loading.GuardedLoadingBase
import com.google.firebase.analytics.FirebaseAnalytics
import invite.InviteApi

class AcceptInvitation(
    private val api: InviteApi,
    private val firebaseAnalytics: FirebaseAnalytics,
) : GuardedLoadingBase<AcceptInvitation.Input, AcceptInvitation.AcceptResult>() {

    /**
     * Success means the call went through, Error carries the server's user message wrapped in an
     * Exception, and ConnectionFailed carries nothing.
     */
    sealed class AcceptResult {
        /**
         * A data class needs at least one constructor parameter, so this nullable Nothing
         * defaulting to null lets Success and ConnectionFailed be data classes that carry no data.
         */
        data class Success(val nothing: Nothing? = null) : AcceptResult()
        data class Error(val exception: Exception) : AcceptResult()
        data class ConnectionFailed(val nothing: Nothing? = null) : AcceptResult()
    }

    data class Input(val invitationId: Long)

    /**
     * In every branch the analytics event is logged before the callback, so the caller sees the
     * result only after logging is done.
     */
    override val body: (Input, (AcceptResult) -> Unit) -> Unit = { input, callback ->

        executeCall(
            api.resendInvitation(input.invitationId),
            onSuccess = {
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    id = input.invitationId.toString(),
                    context = AnalyticsCategory.Invitation,
                    eventName = ContentEvents.Content
                )
                callback(AcceptResult.Success())
            },
            onError = { error ->
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    id = input.invitationId.toString(),
                    context = AnalyticsCategory.Invitation,
                    eventName = ContentEvents.Content
                )
                callback(AcceptResult.Error(Exception(error.user_message)))
            },
            onFailure = {
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    id = input.invitationId.toString(),
                    context = AnalyticsCategory.Invitation,
                    eventName = ContentEvents.Content
                )
                callback(AcceptResult.ConnectionFailed())
            }
        )
    }
}
