package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The modules of the building's settings; a module the building does not have is absent. tutorial
 * maps each tutorial feature's name to whether it is shown.
 */
@JsonClass(generateAdapter = true)
@Keep
data class SettingsModulesJson(
    val access: AccessSettingsModuleJson? = null,
    val community: CommunitySettingsModuleJson? = null,
    val events: BaseSettingsModuleJson? = null,
    val facility_reports: BaseSettingsModuleJson? = null,
    val forums_and_market: BaseSettingsModuleJson? = null,
    val guestbook: GuestbookSettingsModuleJson? = null,
    val news: BaseSettingsModuleJson? = null,
    val parking: ParkingSettingsModuleJson? = null,
    val reservations: BaseSettingsModuleJson? = null,
    val special_offers: BaseSettingsModuleJson? = null,
    val transport: BaseSettingsModuleJson? = null,
    val tutorial: Map<String, Boolean>? = null
)
