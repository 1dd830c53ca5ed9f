/*
 * Holds a card's details as nullable fields, with device and serial_number untyped; no defaults,
 * so every field must be passed in.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CardDetailJson(
    val uuid: String?,
    val card_number: String?,
    val type: String?,
    val state: String?,
    val provider: String?,
    val facility_code: String?,
    val device: Any?,
    val serial_number: Any?,
    val created_at: String?,
    val updated_at: String?
)
