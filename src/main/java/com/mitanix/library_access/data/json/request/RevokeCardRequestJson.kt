/*
 * A Moshi-serialized request body that identifies a card by its number under the JSON key
 * "card_number".
 */
package com.mitanix.library_access.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RevokeCardRequestJson(@Json(name = "card_number")
val cardNumber: String)
