/*
 * Holds the architect section of the about data; any field stays null when its JSON key is absent.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AboutArchitectJson(
    val name: String?,
    val company: String?,
    val image: ImageJson?,
    val quote: String?
)
