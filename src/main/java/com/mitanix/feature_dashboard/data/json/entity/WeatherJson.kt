/*
 * Holds weather data, an integer temperature, text and a url, all required. @Keep protects the
 * class from shrinking.
 */
package com.mitanix.feature_dashboard.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class WeatherJson(
    val temperature: Int,
    val text: String,
    val url: String
)
