/*
 * Request body that carries one required market to edit; @Keep preserves it through shrinking.
 */
package com.mitanix.component_forum.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class EditForumMarketRequestJson(
        val forum_market: MarketJson
)
