package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * The building's about page: every section is optional.
 */
@JsonClass(generateAdapter = true)
@Keep
data class AboutJson(
    val about_building: AboutBuildingJson?,
    val architect: AboutArchitectJson?,
    val gallery: List<ImageJson>?,
    val facts: List<AboutFactJson>?
)
