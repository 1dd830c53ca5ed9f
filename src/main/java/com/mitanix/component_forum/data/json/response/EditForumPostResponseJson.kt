/*
 * Holds a response body with one required forum_post object, read and written by a generated Moshi
 * adapter.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class EditForumPostResponseJson(
    val forum_post: PostJson
)
