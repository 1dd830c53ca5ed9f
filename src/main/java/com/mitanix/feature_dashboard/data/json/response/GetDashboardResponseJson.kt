/*
 * Wraps the parsed dashboard, and its adapter fails if that field is missing or null.
 */
package com.mitanix.feature_dashboard.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_dashboard.data.json.entity.DashboardJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetDashboardResponseJson(
  val dashboard: DashboardJson
)
