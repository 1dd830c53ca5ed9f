/*
 * Holds the building section of the about data, with its gallery as a list of images; all fields
 * are nullable.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AboutBuildingJson(
    val name: String?,
    val address: String?,
    val gallery: List<ImageJson>?,
    val description: String?
)
