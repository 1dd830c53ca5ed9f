package com.mitanix.component_booking.data.json.response

import androidx.annotation.Keep
import java.io.Serializable
import reflect.Json
import reflect.JsonClass

/**
 * Every field is nullable, so any subset of keys parses.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Participant(
    val id: String?,
    @Json(name = "is_owner")val isOwner: Boolean?,
    val meta: Meta?,
    val status: String?,
    val type: String?
) : Serializable
