/*
 * Access module settings parsed from JSON. Every field is nullable, so absent keys give null
 * rather than errors, and enabled is forwarded to BaseSettingsModuleJson's constructor.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AccessSettingsModuleJson(
    override val enabled: Boolean?,
    val lock_code: String?,

    val elevators_precall_enabled: Boolean?,
    val elevators_precall_default: Boolean?,

    val mobile_cards_support: String?,
    val single_badge_enabled: Boolean?,
    val single_badge_plastic_unknown: Boolean?
) : BaseSettingsModuleJson(enabled)
