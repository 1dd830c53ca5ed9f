/*
 * Request body that carries one required post to edit; @Keep preserves it through shrinking.
 */
package com.mitanix.component_forum.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class EditForumPostRequestJson(
        val forum_post: PostJson
)
