/*
 * A booking participant read from JSON, with is_owner mapped through @Json. All five fields are
 * nullable, and meta holds a nested Meta.
 */
package com.mitanix.component_booking.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class Participant(
    val id: String?,
    @Json(name = "is_owner")val isOwner: Boolean?,
    val meta: Meta?,
    val status: String?,
    val type: String?
) : Serializable
