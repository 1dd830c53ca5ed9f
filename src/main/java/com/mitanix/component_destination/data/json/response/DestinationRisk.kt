/*
 * Carries one destination risk read from JSON, where only id must be present and category,
 * description and name may be null.
 */
package com.mitanix.component_destination.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class DestinationRisk(
    @Json(name = "category") val category: String?,
    @Json(name = "description") var description: String?,
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String?
) : Serializable
