/*
 * Holds card metadata from JSON: an optional default card number and an optional pin, both
 * nullable strings.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Keep
data class CardMetaJson(
    @Json(name = "default_card_number") val defaultCardNumber: String?,
    @Json(name = "pin") val pin: String?,
) : Serializable
