package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A company with its locations, as the company detail and company check calls send it.
 */
@JsonClass(generateAdapter = true)
@Keep
data class CompanyDetailJson(
    val id: Long,
    val name: String,
    val annotation: String?,
    val content: String?,
    val location: String?,
    val category: String?,
    val image: ImageJson?,
    val locations: List<LocationJson>?,
    val phone: String?,
    val url: String?,
    val email: String?,
    val facebook: String?,
    val linkedin: String?,
    val verified: Boolean?,
    val sso_provider: String?,
)
