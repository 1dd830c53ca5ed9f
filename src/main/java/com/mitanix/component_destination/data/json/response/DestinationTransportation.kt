/*
 * Holds one transportation option read from JSON. id is the only required field, and every other
 * field may be absent or null.
 */
package com.mitanix.component_destination.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * approved, booking and description are typed Any?, so they take whatever JSON value arrives and
 * callers must check the runtime type.
 */
@Keep
@JsonClass(generateAdapter = true)
data class DestinationTransportation(
    @Json(name = "app_link") val appLink: String?,
    @Json(name = "approved") val approved: Any?,
    @Json(name = "booking") val booking: Any?,
    @Json(name = "description") val description: Any?,
    @Json(name = "external_id") val externalId: String?,
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "secure") val secure: Boolean?,
    @Json(name = "website") val website: String?
) : Serializable
