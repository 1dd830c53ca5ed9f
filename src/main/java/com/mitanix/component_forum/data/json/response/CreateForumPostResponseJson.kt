/*
 * A data class holding one non-null PostJson under "forum_post", kept by @Keep.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateForumPostResponseJson(
  val forum_post: PostJson
)
