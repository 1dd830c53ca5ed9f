package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * minimalAndroidVersion is the lowest version code of the app that the building still supports.
 */
@JsonClass(generateAdapter = true)
data class SettingsApp(
    val minimalAndroidVersion: String?
)
