/*
 * Moshi-parsed token refresh reply; the property names match the JSON keys as written, and @Keep
 * keeps the class through code shrinking.
 */
package com.mitanix.baseapp.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RefreshTokenResponseJson(
    val access_token: String,
    val expires: String,
    val refresh_token: String,
)
