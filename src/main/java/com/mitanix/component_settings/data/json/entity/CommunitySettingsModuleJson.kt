/*
 * A settings module entry that carries only the nullable enabled flag it passes to
 * BaseSettingsModuleJson.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CommunitySettingsModuleJson(
    override val enabled: Boolean?
) : BaseSettingsModuleJson(enabled)
