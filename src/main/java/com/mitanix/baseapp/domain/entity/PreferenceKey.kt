/*
 * Enumerates preference entries, each paired with a fixed string exposed as `key`, so code names
 * an entry by constant while storage can use the string.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PreferenceKey(val key: String) {
    /**
     * Moshi's built-in enum handling reads and writes these constants by their names (e.g.
     * DEFAULT_SITE), not by `key`, so `key` matters only to callers that read it directly.
     */
    INVITATION_DESCRIPTION_READ("invitation_description_read"),
    BLE_MOBILE_ACCESS_ENABLED("bluetooth_mobile_access_enabled"),
    ELEVATORS_ENABLED("elevators_enabled"),
    COMPANY_SETTINGS_ALL_AS_VIPS_DIALOG_SEEN("company_settings_all_as_vips_dialog_seen"),
    USER_PSEUDO_ID_ENABLED("user_pseudo_id_enabled"),
    LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED("lunch_menus_always_visible_enabled"),
    SPECIAL_OFFER_PERMISSION_SHOWN("special_offer_permission_shown"),
    CLOSED_LICENSE_PLATE_WARNING("closed_license_plate_warning"),
    CLOSED_ACTIVE_LICENSE_PLATE_WARNING("closed_active_license_plate_warning"),
    CLOSED_USER_NOT_APPROVED_WARNING("closed_license_plate_warning"),
    CLOSED_NFC_PAYMENT_WARNING("closed_nfc_payment_warning"),
    DEFAULT_SITE("default_site"),
    DEFAULT_SITE_TIMEZONE("default_site_timezone"),
    CUSTOM_BACKGROUND_IMAGE_URL("custom_background_image_url")
}
