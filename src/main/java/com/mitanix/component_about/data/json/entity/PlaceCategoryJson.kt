package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * icon is the lower-case name of a PlaceIconType.
 */
@JsonClass(generateAdapter = true)
@Keep
data class PlaceCategoryJson(
    val id: Long,
    val name: String,
    val description: String?,
    val icon: String?
)
