package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import jsonmeta.JsonModel

@Keep
@JsonModel(generateAdapter = true)
data class CreateForumMarketResponseJson(
  val forum_market: MarketJson
)
