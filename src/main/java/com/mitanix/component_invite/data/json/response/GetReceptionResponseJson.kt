/*
 * Wraps a reception list that stays null when the "receptions" key is absent.
 */
package com.mitanix.component_invite.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_invite.data.json.entity.ReceptionJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetReceptionResponseJson(
    val receptions: List<ReceptionJson>?
)
