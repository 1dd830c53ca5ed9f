/*
 * Holds one image record as read from JSON; every field is optional and defaults to null.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ImageJson(
    val id: Long? = null,
    val uuid: String? = null,
    val url: String? = null,
    val thumbnail_pattern: String? = null,
    val metadata: ImageMetadata? = null
)
