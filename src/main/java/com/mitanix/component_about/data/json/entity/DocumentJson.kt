/*
 * Holds one document entry read by Moshi: id is required, and every other field defaults to null
 * when its key is absent.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter= true)
@Keep
data class DocumentJson(
    val id: Long,
    val name: String? = null,
    val description: String? = null,
    val size: String? = null,
    val mime: String? = null,
    val file: DocumentFileJson? = null
)
