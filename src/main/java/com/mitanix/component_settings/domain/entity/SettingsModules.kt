/*
 * Groups module settings with one nullable property per module, and seven of the modules share
 * BaseSettingsModule. Every property defaults to null, so an instance built with no arguments has
 * no module settings.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * Moshi code generation pairs this class with SettingsModulesJsonAdapter.
 */
@JsonClass(generateAdapter = true)
public data class SettingsModules(
  public val access: AccessSettingsModule? = null,
  public val community: CommunitySettingsModule? = null,
  public val events: BaseSettingsModule? = null,
  public val facilityReports: BaseSettingsModule? = null,
  public val forumsAndMarket: BaseSettingsModule? = null,
  public val guestbook: GuestbookSettingsModule? = null,
  public val news: BaseSettingsModule? = null,
  public val parking: ParkingSettingsModule? = null,
  public val reservations: BaseSettingsModule? = null,
  public val specialOffers: BaseSettingsModule? = null,
  public val transport: BaseSettingsModule? = null,
  public val tutorial: TutorialSettingsModule? = null,
)
