/*
 * Holds the minimal_android_version and minimal_ios_version strings exactly as received, each
 * nullable.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class SettingsAppJson(
    val minimal_android_version: String?,
    val minimal_ios_version: String?
)
