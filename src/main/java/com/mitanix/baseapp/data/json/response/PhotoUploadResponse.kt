/*
 * Holds a required ImageJson under the key image; its adapter rejects absent or null values.
 */
package com.mitanix.baseapp.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PhotoUploadResponse(
    val image: ImageJson
)
