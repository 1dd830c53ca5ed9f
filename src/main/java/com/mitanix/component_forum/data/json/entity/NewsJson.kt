package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * A news item of the forum stream. Only id is required; the author comes as a name only.
 */
@Keep
@JsonClass(generateAdapter = true)
data class NewsJson(
    val id: Long,
    val uuid: String? = null,
    val name: String? = null,
    val description: String? = null,
    val date: String? = null,
    val author_name: String? = null,
    val images: List<ImageJson>? = null,
    val comments_total: Int? = null,
    val comments_new: Int? = null
)
