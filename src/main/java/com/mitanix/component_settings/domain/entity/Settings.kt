package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * The building's settings as the app keeps them: every section may be absent.
 */
@JsonClass(generateAdapter = true)
data class Settings(
    val general: SettingsGeneral? = null,
    val app: SettingsApp? = null,
    val modules: SettingsModules? = null
)
