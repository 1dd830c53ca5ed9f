/*
 * Moshi request payload with optional company ids and an optional location id.
 */
package com.mitanix.feature_report.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Audience(
    val company_ids: List<String>? = null,
    val location_id: String? = null,
)
