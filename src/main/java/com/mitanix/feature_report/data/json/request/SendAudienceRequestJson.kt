/*
 * Request body with an optional audience list that defaults to null when it is not given.
 */
package com.mitanix.feature_report.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SendAudienceRequestJson(
    val audiences: List<Audience>? = null
)
