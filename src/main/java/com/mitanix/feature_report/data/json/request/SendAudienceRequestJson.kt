package com.mitanix.feature_report.data.json.request

import androidx.annotation.Keep
import reflect.b_2

/**
 * Defaulting audiences to null makes the key optional when parsing.
 */
@b_2(generateAdapter = true)
@Keep
data class SendAudienceRequestJson(
    val audiences: List<Audience>? = null
)
