package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * The building's general settings: its app's names and store links, its address and contacts, and
 * what the sign-up allows.
 */
@JsonClass(generateAdapter = true)
data class SettingsGeneral(
    val appFamily: String?,
    val appTagline: String?,
    val appleStoreLink: String?,
    val complexAddress: String?,
    val complexAddressLine1: String?,
    val complexAddressLine2: String?,
    val complexContactPhone: String?,
    val dataStudioReport: String?,
    val developerName: String?,
    val gdprAnonymization: Boolean?,
    val googlePlayLink: String?,
    val supportEmail: String?,
    val allowAppPreview: Boolean?,
    val allowOnlyApprovedDomains: Boolean?,
    val allowRegistration: Boolean?
)
