/*
 * Holds a card format's pin settings and platform name; both are non-null, so JSON lacking either
 * fails to parse.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Keep
data class CardFormatMetaJson(
  @Json(name = "pin") val pin: CardFormatPinJson,
  @Json(name = "platform") val platform: String
) : Serializable
