package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import jsonmeta.JsonModel

@Keep
@JsonModel(generateAdapter = true)
data class CreateForumCommentResponseJson(
  val comment: ForumCommentJson
)
