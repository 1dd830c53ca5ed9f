/*
 * Access-module settings: nullable flags and lock codes; only lockCodes has a default (null), and
 * enabled is also handed to the base class.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessSettingsModule(
    override val enabled: Boolean?,
    val lockCodes: List<Int>? = null,
    val elevatorsPrecallEnabled: Boolean?,
    val elevatorsPrecallDefault: Boolean?,
    val singleBadgeEnabled: Boolean?,
    val singleBadgePlasticUnknown: Boolean?,
) : BaseSettingsModule(enabled)
