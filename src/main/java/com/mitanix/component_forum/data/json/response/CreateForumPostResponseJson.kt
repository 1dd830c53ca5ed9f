package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.PostJson
import jsonmeta.JsonModel

@Keep
@JsonModel(generateAdapter = true)
data class CreateForumPostResponseJson(
  val forum_post: PostJson
)
