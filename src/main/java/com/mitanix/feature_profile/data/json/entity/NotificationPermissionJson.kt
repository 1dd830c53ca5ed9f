/*
 * Moshi model for a notification permission; every field is nullable and mutable.
 */
package com.mitanix.feature_profile.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class NotificationPermissionJson(
    var uuid: String?,
    var enabled: Boolean?,
    var name: String?,
)
