/*
 * Wraps optional image metadata content, which defaults to null.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ImageMetadata(val image: ImageMetadataContent? = null)
