/*
 * Partner branding fields, all nullable, so any of the four may be missing.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SitePartnerJson(
    val darkLogo: String?,
    val lightLogo: String?,
    val name: String?,
    val url: String?
)
