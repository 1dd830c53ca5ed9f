package com.mitanix.component_forum.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * One item of the forum stream: type names which of news, forum_market, offer and forum_post is
 * set.
 */
@Keep
@JsonClass(generateAdapter = true)
data class StreamItemJson(
    val id: Long,
    val type: String,
    val datetime_label: String?,
    val news: NewsJson?,
    val forum_market: MarketJson?,
    val offer: SpecialOfferJson?,
    val forum_post: PostJson?
)
