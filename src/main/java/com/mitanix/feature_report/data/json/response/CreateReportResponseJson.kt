/*
 * Holds the one Report that a create-report response carries, readable and writable as JSON
 * through Moshi.
 */
package com.mitanix.feature_report.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_report.domain.entity.Report
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CreateReportResponseJson(
    val report: Report
)
