/*
 * A site record with a required id; name and is_default default to null.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SiteJson(
    val id: String,
    val name: String? = null,
    val is_default: Boolean? = null
)
