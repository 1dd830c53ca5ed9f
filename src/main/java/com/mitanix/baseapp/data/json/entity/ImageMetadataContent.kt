/*
 * Holds an image's required, non-null width, height and blurhash.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ImageMetadataContent(
    val width: Int,
    val height: Int,
    val blurhash: String
)
