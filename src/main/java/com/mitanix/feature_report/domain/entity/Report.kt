/*
 * Report identified only by a required, non-null Long id.
 */
package com.mitanix.feature_report.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Report(
    val id: Long
)
