/*
 * Holds one market entry as read from JSON: only id is required, and every other field defaults to
 * null when its key is absent; Keep protects it from code shrinking, and JsonClass makes Moshi use
 * its dedicated adapter.
 */
package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class MarketJson(
    val id: Long,
    val uuid: String? = null,
    val name: String? = null,
    val content: String? = null,
    val date: String? = null,
    val author: UserJson? = null,
    val number_of_files: Int? = null,
    val images: List<ImageJson>? = null,
    val comments_total: Int? = null,
    val comments_new: Int? = null,
    val is_ended: Boolean? = null,
    val read: Boolean? = null
)
