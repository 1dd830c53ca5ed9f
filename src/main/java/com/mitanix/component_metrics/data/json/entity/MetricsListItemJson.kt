package com.mitanix.component_metrics.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * One metric of the building's metrics list. status is a MetricsStatus name and type a
 * MetricsType name; only id is required.
 */
@Keep
@JsonClass(generateAdapter = true)
data class MetricsListItemJson(
    val id: Long,
    val name: String?,
    val value: String?,
    val status: String?,
    val description: String?,
    val type: String?
)
