package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * icon holds one of AboutFactIconType's values.
 */
@JsonClass(generateAdapter = true)
@Keep
data class AboutFactJson(
    val name: String?,
    val unit: String?,
    val value: String?,
    val icon: String?
)
