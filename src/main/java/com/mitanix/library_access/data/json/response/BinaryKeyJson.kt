/*
 * Holds an optional binary key string and an optional card number, read from the binary_key and
 * card_number JSON keys.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class BinaryKeyJson(
    @Json(name = "binary_key") val binaryKey: String?,
    @Json(name = "card_number") val cardNumber: String?,
)
