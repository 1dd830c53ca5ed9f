/*
 * A data class holding one non-null ForumCommentJson under the key "comment", kept by @Keep.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateForumCommentResponseJson(
  val comment: ForumCommentJson
)
