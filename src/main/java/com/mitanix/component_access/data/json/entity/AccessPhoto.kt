/*
 * Nullable approval flag and mode string, read from and written to JSON through Moshi.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonClass
import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
data class AccessPhoto(
    val approval: Boolean?,
    val mode: String?
)
