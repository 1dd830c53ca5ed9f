/*
 * Turns an Input into a CreateInviteRequestJson, sends it through InviteApi and reports one Result
 * through the onResult callback. Dates are formatted as ISO date-times. Each guest gets the
 * invite's trusted flag before being mapped to JSON. The language falls back to the application
 * locale when the chosen enum value has no name. The call's success, error and failure callbacks
 * each log an invitation-create analytics event and then deliver Success, Error or
 * ConnectionFailed respectively.
 */
package com.mitanix.feature_invite.domain.usecase

import app.analytics.AnalyticsCategory
import app.analytics.InviteAction
import app.analytics.InviteScreen
import app.analytics.event.ActionResultType
import app.analytics.events.ContentEvents
import app.analytics.logActionResult
import app.api.executeCall
import app.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_invite.data.json.request.CreateInviteRequestJson
import com.squareup.moshi.JsonClass
import invite.InviteApi
import app.loading.GuardedLoadingBase
import invitation.mapper.GuestMapper
import invitation.model.Guest
import org.joda.time.DateTime
import app.util2.formatIsoDateTime

class CreateInviteUseCase(
    private val inviteApi: InviteApi,
    private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<CreateInviteUseCase.Input, CreateInviteUseCase.Result>() {

    @JsonClass(generateAdapter = false)
    enum class InvitationSupportedLanguages(val languageName: String? = null) {
        /**
         * A null languageName makes the body use the application locale's language instead, so
         * DEFAULT follows that locale while EN always sends "en".
         */
        DEFAULT(null),
        EN("en")
    }

    data class Input(
        var dateFrom: DateTime,
        var dateTo: DateTime,
        var guests: List<Guest>,
        var language: InvitationSupportedLanguages,
        var trusted: Boolean,
        var allowParking: Boolean,
        var receptionUuid: String?
    )

    sealed class Result {
        /**
         * Holds the request that was sent, not data taken from the server response.
         */
        data class Success(val inviteRequest: CreateInviteRequestJson) : Result()
        /**
         * Wraps the server's user_message as the exception message.
         */
        data class Error(val exception: Exception) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null): Result()
    }

    override val body: (input: Input, onResult: (result: Result) -> Unit) -> Unit = { input, onResult ->
        val dateFrom = input.dateFrom.formatIsoDateTime()
        val dateTo = input.dateTo.formatIsoDateTime()
        // Every guest takes over the invite's trusted flag before being mapped
        val guests = input.guests.map {
            // Assigns on the caller's own Guest objects, so the input list keeps the changed flag
            // after the call.
            it.trusted = input.trusted
            GuestMapper.toJson(it)
        }
        val invitationLanguage = input.language.languageName ?: BaseApplication.instance.locale.language.toString()

        val inviteRequest = CreateInviteRequestJson(dateFrom, dateTo, guests, invitationLanguage, input.receptionUuid, input.allowParking)

        val call = inviteApi.createInvitation(inviteRequest)

        call.executeCall(
            success = {
                firebaseAnalytics.logActionResult(ActionResultType.EventSuccess, action = InviteAction.Create, context = AnalyticsCategory.Invitation, eventName = ContentEvents.Content, screen = InviteScreen.Invite)
                onResult(Result.Success(inviteRequest))
            },
            error = {
                firebaseAnalytics.logActionResult(ActionResultType.EventFailure, action = InviteAction.Create, context = AnalyticsCategory.Invitation, eventName = ContentEvents.Content, screen = InviteScreen.Invite)
                onResult(Result.Error(Exception(it.user_message)))
            },
            failure = {
                firebaseAnalytics.logActionResult(ActionResultType.EventFailure, action = InviteAction.Create, context = AnalyticsCategory.Invitation, eventName = ContentEvents.Content, screen = InviteScreen.Invite)
                onResult(Result.ConnectionFailed())
            }
        )
    }
}
