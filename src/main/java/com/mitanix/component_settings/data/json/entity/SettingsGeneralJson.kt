/*
 * Declares the general settings record that Moshi maps to and from a JSON object, one property per
 * key of the same name. Every property is nullable, so a missing or null key leaves it null.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SettingsGeneralJson(
   val app_family: String?,
   val app_tagline: String?,
   val apple_store_link: String?,
   val complex_address: String?,
   val complex_address_line_1: String?,
   val complex_address_line_2: String?,
   val complex_contact_phone: String?,
   val data_studio_report: String?,
   val developer_name: String?,
   val gdpr_anonymization: Boolean?,
   val google_play_link: String?,
   val support_email: String?,
   val allow_app_preview: Boolean?,
   val allow_only_approved_domains: Boolean?,
   val allow_registration: Boolean?
)
