/*
 * Request body that wraps one required comment; @Keep stops shrinkers from removing or renaming
 * it.
 */
package com.mitanix.component_forum.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CreateForumCommentRequestJson(
        val comment: ForumCommentJson
)
