/*
 * Holds one invitation decoded from JSON by Moshi, with property names matching the JSON keys;
 * every property is nullable, and parking_allowed is false when its key is absent.
 */
package com.mitanix.component_invite.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class InvitationJson(

    var id: Long? = null,

    var title_generated: String? = null,

    var description: String? = null,

    var additional_info_invite: String? = null,

    var date_from: String? = null,

    var date_to: String? = null,

    var guests: List<GuestJson>? = null,

    var reception_id: String? = null,

    var parking_allowed: Boolean? = false
)
