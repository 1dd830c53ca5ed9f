/*
 * Names one dashboard widget; its layout may be null. @Keep protects the class from shrinking.
 */
package com.mitanix.feature_dashboard.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class WidgetJson(
    val name: String,
    val layout: String?
)
