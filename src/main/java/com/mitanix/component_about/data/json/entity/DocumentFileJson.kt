/*
 * Holds one document file's required id plus uuid, url and thumbnail_pattern, which default to
 * null.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
@Keep
data class DocumentFileJson(
    val id: Long,
    val uuid: String? = null,
    val url: String? = null,
    val thumbnail_pattern: String? = null
)
