/*
 * Request body with an optional post and an optional market; each defaults to null when it is
 * omitted, and @Keep preserves the class through shrinking.
 */
package com.mitanix.component_forum.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CreateForumItemRequestJson(
        val forum_post: PostJson? = null,
        val forum_market: MarketJson? = null
)
