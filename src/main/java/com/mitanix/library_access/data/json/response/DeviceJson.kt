/*
 * Holds one device record from a JSON response. Only id is required. Every other field may be
 * null, and os is typed Any? so it can take whatever JSON value arrives there.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class DeviceJson(
    @Json(name = "external_id")
    val externalId: String?,

    @Json(name = "id")
    val id: String,

    @Json(name = "manufacturer")
    val manufacturer: String?,

    @Json(name = "model")
    val model: String?,

    @Json(name = "name")
    val name: String?,

    @Json(name = "os")
    val os: Any?,

    @Json(name = "platform")
    val platform: String?,

    @Json(name = "state")
    val state: String?,

    @Json(name = "type")
    val type: String?,

    @Json(name = "wallet")
    val wallet: String?,

    @Json(name = "wireless_technology")
    val wirelessTechnology: String?
)
