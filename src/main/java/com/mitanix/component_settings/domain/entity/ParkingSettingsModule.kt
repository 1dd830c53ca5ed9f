/*
 * Parking module settings: enabled goes to the base class, and guestInvitation,
 * reservationDaysAhead and countWidgetEnabled are nullable with no defaults.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParkingSettingsModule(
    override val enabled: Boolean?,
    val guestInvitation: Boolean?,
    val reservationDaysAhead: Int?,
    val countWidgetEnabled: Boolean?): BaseSettingsModule(enabled)
