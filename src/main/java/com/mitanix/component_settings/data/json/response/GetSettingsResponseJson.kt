/*
 * Top-level settings response whose single required field holds the settings payload.
 */
package com.mitanix.component_settings.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetSettingsResponseJson(
    val data: SettingsDataResponseJson
)
