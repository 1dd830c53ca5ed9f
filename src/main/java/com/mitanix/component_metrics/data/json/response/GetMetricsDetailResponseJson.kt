package com.mitanix.component_metrics.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import reflect.b_2

/**
 * Metric is non-null, so reading fails when it is missing or null.
 */
@Keep
@b_2(generateAdapter = true)
data class GetMetricsDetailResponseJson(
    val metric: MetricsDetailItemJson
)
