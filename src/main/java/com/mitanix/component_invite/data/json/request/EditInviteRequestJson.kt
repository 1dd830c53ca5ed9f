package com.mitanix.component_invite.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_invite.data.json.entity.GuestJson
import com.squareup.moshi.JsonClass

/**
 * The body of an edited invitation: its time in ISO form, the guests, the language of the invitation
 * e-mail, the reception the guests come to and whether they may park.
 */
@Keep
@JsonClass(generateAdapter = true)
data class EditInviteRequestJson(
    val date_from: String,
    val date_to: String?,
    val guests: List<GuestJson>,
    val language: String,
    val reception_id: String?,
    val parking_allowed: Boolean
)
