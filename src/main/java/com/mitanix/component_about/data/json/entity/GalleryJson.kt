/*
 * Holds one gallery item. id takes any JSON value and must be present, and the other fields are
 * nullable without defaults.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter= true)
@Keep
data class GalleryJson(
    val id: Any,
    val title: String?,
    val type : String?,
    val rank : Int?,
    val file: ImageJson?
)
