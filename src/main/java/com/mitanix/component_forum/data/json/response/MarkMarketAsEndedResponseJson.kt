package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonClass

/**
 * Response body for marking a forum market as ended.
 */
@JsonClass(generateAdapter = true)
@Keep
data class MarkMarketAsEndedResponseJson(
    val forum_market: MarketJson
)
