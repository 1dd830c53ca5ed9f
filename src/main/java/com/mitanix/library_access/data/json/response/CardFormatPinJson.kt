/*
 * Holds a PIN rule from JSON: an optional length and an optional required flag, each null when its
 * key is absent or null.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@Keep
data class CardFormatPinJson(
    @Json(name = "length") val length: Int?,
    @Json(name = "required") val required: Boolean?,
) : Serializable
