package com.mitanix.component_settings.data.json.response

import androidx.annotation.Keep
import reflect.KeyBuffer

/**
 * data has no default, so a body without it is rejected.
 */
@KeyBuffer(generateAdapter = true)
@Keep
data class GetSettingsResponseJson(
    val data: SettingsDataResponseJson
)
