/*
 * Wraps the single detail item of a metric detail response; @Keep stops shrinkers from removing or
 * renaming it.
 */
package com.mitanix.component_metrics.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetMetricsDetailResponseJson(
    val metric: MetricsDetailItemJson
)
