package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.squareup.moshi.JsonClass

/**
 * The forum special offer redeem response body.
 */
@JsonClass(generateAdapter = true)
@Keep
data class RedeemSpecialOfferResponseJson(
    val offer: SpecialOfferJson
)
