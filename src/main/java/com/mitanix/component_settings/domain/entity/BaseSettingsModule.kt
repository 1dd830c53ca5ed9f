/*
 * Parent of settings modules: a nullable enabled flag, false by default, which subclasses
 * override.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class BaseSettingsModule(
    open val enabled: Boolean? = false
)
