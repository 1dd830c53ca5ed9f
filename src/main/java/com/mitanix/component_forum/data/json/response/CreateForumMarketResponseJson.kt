/*
 * A data class holding one non-null MarketJson under the key "forum_market", kept by @Keep.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateForumMarketResponseJson(
  val forum_market: MarketJson
)
