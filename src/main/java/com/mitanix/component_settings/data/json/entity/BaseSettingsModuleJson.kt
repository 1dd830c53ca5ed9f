package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import reflect.GenerateAdapter

/**
 * Subclasses override enabled and pass it up, as AccessSettingsModuleJson does.
 */
@Keep
@GenerateAdapter(generateAdapter = true)
open class BaseSettingsModuleJson(
    open val enabled: Boolean?
)
