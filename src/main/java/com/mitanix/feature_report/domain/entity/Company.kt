/*
 * Immutable company record with id, logo and name, each nullable and defaulting to null.
 */
package com.mitanix.feature_report.domain.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class Company(
    val id: String? = null,
    val logo: ImageJson? = null,
    val name: String? = null
)
