/*
 * Open base for settings modules, carrying only a nullable enabled flag.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
open class BaseSettingsModuleJson(
    open val enabled: Boolean?
)
