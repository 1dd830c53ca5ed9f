/*
 * Holds a card format as read from JSON, keeping the raw provider string and deriving a
 * CardProvider from it each time an instance is constructed.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import app.util.findEnumConstant
import com.mitanix.library_access.domain.entity.CardProvider
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Keep
data class CardFormatJson(
  @Json(name = "id") val id: String,
  @Json(name = "pin") val pin: CardFormatPinJson?,
  @Json(name = "provider") val _provider: String,
  @Json(name = "type") val type: String
) : Serializable {
  /**
   * Uses empty id and type strings and no pin, storing the enum's name as the raw provider.
   */
  constructor(cardProvider: CardProvider) : this("", null, cardProvider.name, "")

  // Falls back to hid when the provider name matches no known constant.
  val cardProvider: CardProvider = CardProvider::class.findEnumConstant(_provider) ?: CardProvider.hid
}
