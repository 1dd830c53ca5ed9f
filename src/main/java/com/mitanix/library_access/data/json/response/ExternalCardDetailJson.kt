/*
 * Wraps the single external_id string from a response; the value is never null.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ExternalCardDetailJson(
    @Json(name = "external_id")
    val externalId: String
)
