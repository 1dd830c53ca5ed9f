/*
 * Describes one forum comment as read from JSON; only content is required, and every other field
 * defaults to null when absent.
 */
package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ForumCommentJson(
  val id: Long? = null,
  val content: String,
  val date: String? = null,
  val author: UserJson? = null,
  val is_my: Boolean? = null,
  val is_readed: Boolean? = null
)
