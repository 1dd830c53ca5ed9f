package com.mitanix.component_metrics.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import reflect.b_2

/**
 * Metrics is non-null: an empty list is accepted, but null or absent is not.
 */
@Keep
@b_2(generateAdapter = true)
data class GetMetricsListResponseJson(
    val metrics: List<MetricsListItemJson>
)
