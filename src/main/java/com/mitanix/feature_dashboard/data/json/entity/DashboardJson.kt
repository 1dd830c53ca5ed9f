/*
 * Holds the decoded dashboard: a salutation, weather data and widgets, all required. @Keep stops
 * the shrinker from removing or renaming it.
 */
package com.mitanix.feature_dashboard.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class DashboardJson(
    val salutation: String,
    val weather: WeatherJson,
    val widgets: List<WidgetJson>
)
