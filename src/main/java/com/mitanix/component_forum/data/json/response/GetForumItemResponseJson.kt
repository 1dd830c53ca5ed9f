/*
 * Holds one forum item response in which each of the four objects is optional and defaults to
 * null, so a body may carry any subset of them.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.NewsJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetForumItemResponseJson(
    val forum_market: MarketJson? = null,
    val offer: SpecialOfferJson? = null,
    val news: NewsJson? = null,
    val forum_post: PostJson? = null
)
