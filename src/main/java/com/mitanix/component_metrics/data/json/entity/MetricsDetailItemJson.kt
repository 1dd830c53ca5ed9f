package com.mitanix.component_metrics.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * The detail of one metric: its texts, its gallery and the links to its web page and apps. Only
 * id is required.
 */
@Keep
@JsonClass(generateAdapter = true)
data class MetricsDetailItemJson(
    val id: Long,
    val name: String? = null,
    val overline: String? = null,
    val underline: String? = null,
    val text: String? = null,
    val gallery: List<ImageJson>? = null,
    val url: String? = null,
    val app_store: String? = null,
    val google_play: String? = null
)
