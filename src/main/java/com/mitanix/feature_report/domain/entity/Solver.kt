/*
 * Describes a ticket's solver in JSON form; all three fields are nullable and default to null.
 */
package com.mitanix.feature_report.domain.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Solver(
    val id: String? = null,
    val logo: ImageJson? = null,
    val name: String? = null
)
