/*
 * Moshi request body for creating a report: location id, description and number of files.
 */
package com.mitanix.feature_report.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateReportRequestJson(
    val location_id: String,
    val description: String,
    val number_of_files: Int
)
