/*
 * Wraps one invitation request in a GuardedLoadingBase: the body lambda takes an invitation id,
 * calls deleteInvitation on the invite API and answers through its callback. Every outcome is
 * logged to Firebase Analytics, with the id as a string, before the callback runs. The outcome is
 * then reported as one of three InvitationResult cases. AcceptInput is the input type of that base
 * and InvitationResult is its output type.
 */
package app.invitation

import com.google.firebase.analytics.FirebaseAnalytics

import app.analytics.AnalyticsCategory
import app.analytics.event.ActionResultType
import app.analytics.events.ContentEvents
import app.analytics.logActionResult
import app.api.executeCall
import app.loading.GuardedLoadingBase
import invite.InviteApi

class InvitationAction(
    private val api: InviteApi,
    private val analytics: FirebaseAnalytics
) : GuardedLoadingBase<InvitationAction.AcceptInput, InvitationAction.InvitationResult>() {

    /**
     * Equality and hash depend only on invitationId, so two inputs built from the same id compare
     * equal.
     */
    class AcceptInput(
        val invitationId: Long
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AcceptInput) return false

            return invitationId == other.invitationId
        }

        override fun hashCode(): Int {
            return invitationId.hashCode()
        }

        override fun toString(): String {
            return "Input(invitationId=$invitationId)"
        }
    }

    /**
     * The success branch yields Success. The error branch receives an object whose user_message
     * becomes the message of the Exception inside Error. The failure branch yields
     * ConnectionFailed. Both error and failure log EventFailure, so analytics cannot tell them
     * apart; only the callback result can.
     */
    override val body: (AcceptInput, (InvitationResult) -> Unit) -> Unit =
        { input, callback ->
            api.deleteInvitation(input.invitationId).executeCall(
                success = {
                    analytics.logActionResult(
                        ActionResultType.EventSuccess,
                        input.invitationId.toString(),
                        context = AnalyticsCategory.Invitation,
                        eventName = ContentEvents.Content
                    )

                    callback(InvitationResult.Success())
                },
                error = {
                    analytics.logActionResult(
                        ActionResultType.EventFailure,
                        input.invitationId.toString(),
                        context = AnalyticsCategory.Invitation,
                        eventName = ContentEvents.Content
                    )

                    callback(InvitationResult.Error(Exception(it.user_message)))
                }, failure = {
                    analytics.logActionResult(
                        ActionResultType.EventFailure,
                        input.invitationId.toString(),
                        context = AnalyticsCategory.Invitation,
                        eventName = ContentEvents.Content
                    )
                    callback(InvitationResult.ConnectionFailed())
                }
            )
        }

    /**
     * Success and ConnectionFailed carry a payload of type Nothing?, which can only be null, so
     * all instances of either case compare equal and hash to 0.
     */
    sealed class InvitationResult {
        class Success(val payload: Nothing? = null) : InvitationResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Success) return false

                return payload == other.payload
            }

            override fun hashCode(): Int {
                return payload?.hashCode() ?: 0
            }

            override fun toString(): String {
                return "Success(nothing=$payload)"
            }
        }

        /**
         * Exception does not override equals, so two Error values are equal only when they hold
         * the very same exception instance.
         */
        class Error(val exception: Exception) : InvitationResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Error) return false

                return exception == other.exception
            }

            override fun hashCode(): Int {
                return exception.hashCode()
            }

            override fun toString(): String {
                return "Error(exception=$exception)"
            }
        }

        class ConnectionFailed(val payload: Nothing? = null) : InvitationResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ConnectionFailed) return false

                return payload == other.payload
            }

            override fun hashCode(): Int {
                return payload?.hashCode() ?: 0
            }

            override fun toString(): String {
                return "ConnectionFailed(nothing=$payload)"
            }
        }
    }
}
