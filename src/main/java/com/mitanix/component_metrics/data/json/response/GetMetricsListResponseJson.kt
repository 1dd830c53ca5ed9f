/*
 * Holds the list of metric summaries from a list response; @Keep stops shrinkers from removing or
 * renaming it.
 */
package com.mitanix.component_metrics.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetMetricsListResponseJson(
    val metrics: List<MetricsListItemJson>
)
