package com.mitanix.component_invite.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The company's setting whether all its guests are invited as VIPs (key invite_all_as_vips).
 */
@Keep
@JsonClass(generateAdapter = true)
data class CompanySettingsAllAsVipsJson(
    val module: String?,
    val key: String?,
    val value: Boolean?
)
