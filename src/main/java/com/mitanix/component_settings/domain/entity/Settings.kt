package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * The building's settings as the app keeps them: every section may be absent.
 */
@JsonClass(generateAdapter = true)
data class Settings(
    val general: SettingsGeneral? = null,
    val app: SettingsApp? = null,
    val modules: SettingsModules? = null
) {
    // The modules' switches as the screens ask for them; an absent module is off.
    val accessEnabled: Boolean get() = modules?.access?.enabled == true
    val accessLockServiceCodes: List<String> get() = modules?.access?.lockCodes.orEmpty().map { it.toString() }
    val guestbookEnabled: Boolean get() = modules?.guestbook?.enabled == true
    val reservationsEnabled: Boolean get() = modules?.reservations?.enabled == true
    val reportsEnabled: Boolean get() = modules?.facilityReports?.enabled == true
    val communityEnabled: Boolean get() = modules?.community?.enabled == true
    val forumEnabled: Boolean get() = modules?.forumsAndMarket?.enabled == true
    val parkingEnabled: Boolean get() = modules?.parking?.enabled == true
    val minimalAndroidVersion: String? get() = app?.minimalAndroidVersion
    // Guest invitations are the guestbook module's; the settings carry no module for the about
    // pages, bookings, lunch menus or metrics, so those are on.
    val invitationsEnabled: Boolean get() = guestbookEnabled
    val aboutEnabled: Boolean get() = true
    val bookingsEnabled: Boolean get() = true
    val lunchMenuEnabled: Boolean get() = true
    val metricsEnabled: Boolean get() = true
    // Plastic cards come with the access module; the settings have no switch that lets the app
    // create them, so that stays off.
    val plasticCardEnabled: Boolean get() = accessEnabled
    val plasticCardCreationEnabled: Boolean get() = false
}
