package com.mitanix.feature_profile.data.json.entity

import androidx.annotation.Keep
import reflect.b_2

/**
 * Every field is nullable, so a missing or null key never fails parsing.
 */
@Keep
@b_2(generateAdapter = true)
data class NotificationPermissionJson(
    var uuid: String?,
    var enabled: Boolean?,
    var name: String?,
)
