/*
 * Extends the enabled flag with guest_invitation, reservation_days_ahead and count_widget_enabled,
 * all nullable so that absent JSON keys stay null.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ParkingSettingsModuleJson(
    override val enabled: Boolean?,
    val guest_invitation: Boolean?,
    val reservation_days_ahead: Int?,
    val count_widget_enabled: Boolean?
) : BaseSettingsModuleJson(enabled)
