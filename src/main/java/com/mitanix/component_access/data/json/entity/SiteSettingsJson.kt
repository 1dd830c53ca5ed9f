/*
 * Holds site settings read from JSON; every field is nullable, and only accessPhoto is renamed,
 * from the access_photo key.
 */
package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SiteSettingsJson(
    @Json(name = "access_photo")
    val accessPhoto: AccessPhoto?,
    val has_unified_dpa: Boolean?,
    val modules: List<Module>?,
    val timezone: String?
)
