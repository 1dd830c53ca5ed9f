/*
 * Edits an existing invitation by turning an Input into an EditInviteRequestJson and sending it
 * through InviteApi.editInvitation via executeCall. Dates are ISO-formatted, guests are mapped to
 * JSON with the trusted flag applied, and the locale comes from the chosen language or else the
 * app locale. Each of the three outcomes of the call logs an analytics event and then passes one
 * Result to the callback.
 */
package com.mitanix.feature_invite.domain.usecase

import app.analytics.logActionResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_invite.data.json.request.EditInviteRequestJson
import com.squareup.moshi.JsonClass
import app.analytics.AnalyticsCategory
import app.analytics.InviteAction
import app.analytics.InviteScreen
import app.analytics.event.ActionResultType
import app.analytics.events.ContentEvents
import app.api.executeCall
import invite.InviteApi
import invitation.mapper.GuestMapper
import invitation.model.Guest
import org.joda.time.DateTime
import app.BaseApplication
import app.util2.formatIsoDateTime
import app.loading.GuardedLoadingBase

class EditInviteUseCase(
    private val inviteApi: InviteApi,
    private val firebaseAnalytics: FirebaseAnalytics,
) : GuardedLoadingBase<EditInviteUseCase.Input, EditInviteUseCase.Result>() {

    data class Input(
        var invitationId: Long,
        var dateFrom: DateTime,
        var dateTo: DateTime,
        var guests: List<Guest>,
        var language: InvitationSupportedLanguages,
        var trusted: Boolean,
        var allowParking: Boolean,
        var receptionUuid: String?
    )

    @JsonClass(generateAdapter = false)
    enum class InvitationSupportedLanguages(val languageName: String? = null) {
        DEFAULT,
        EN(languageName = "en")
    }

    sealed class Result {
        data class Success(val inviteRequest: EditInviteRequestJson) : Result()
        data class Error(val exception: Exception) : Result()
        /**
         * Holds no data; the nothing parameter only gives the data class the constructor property
         * it must have.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }

    override val body = { input: Input, callback: (Result) -> Unit ->
        val dateFrom = input.dateFrom.formatIsoDateTime()
        val dateTo = input.dateTo.formatIsoDateTime()
        // The trusted flag is written onto the given guests themselves before mapping
        val guests = input.guests.map {
            // This changes the caller's own Guest objects, so they keep the new trusted value
            // after the call.
            it.trusted = input.trusted
            GuestMapper.toJson(it)
        }
        val locale = input.language.languageName ?: BaseApplication.instance.locale.language.toString()
        val inviteRequest = EditInviteRequestJson(dateFrom, dateTo, guests, locale, input.receptionUuid, input.allowParking)
        executeCall(
            inviteApi.editInvitation(input.invitationId, inviteRequest),
            { _ ->
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventSuccess,
                    action = InviteAction.Edit,
                    context = AnalyticsCategory.Invitation,
                    eventName = ContentEvents.Content,
                    screen = InviteScreen.EditInvite
                )
                // Success returns the request that was sent, not a server response body; the
                // response value is ignored.
                callback(Result.Success(inviteRequest))
            },
            { error ->
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    action = InviteAction.Edit,
                    context = AnalyticsCategory.Invitation,
                    eventName = ContentEvents.Content,
                    screen = InviteScreen.EditInvite
                )
                // Only the server's user_message is kept; the rest of the error object is dropped.
                callback(Result.Error(Exception(error.user_message)))
            },
            {
                // The third executeCall branch logs the same failure event as the error branch,
                // but reports ConnectionFailed instead of Error.
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    action = InviteAction.Edit,
                    context = AnalyticsCategory.Invitation,
                    eventName = ContentEvents.Content,
                    screen = InviteScreen.EditInvite
                )
                callback(Result.ConnectionFailed())
            })
    }
}
