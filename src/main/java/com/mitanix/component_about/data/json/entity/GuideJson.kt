package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * Only id is required.
 */
@JsonClass(generateAdapter = true)
@Keep
data class GuideJson(
    val id: Long,
    val uuid: String? = null,
    val name: String? = null,
    val type: String? = null,
    val company: String? = null,
    val subtitle: String? = null,
    val text: String? = null,
    val cover_image: ImageJson? = null,
    val attachments: List<GuideAttachmentJson>? = null
)
