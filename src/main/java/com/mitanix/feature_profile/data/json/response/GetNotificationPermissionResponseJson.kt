/*
 * Notification permission list response; the list may be null, so a missing or null key still
 * parses.
 */
package com.mitanix.feature_profile.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_profile.data.json.entity.NotificationPermissionJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetNotificationPermissionResponseJson(
    val notifications: List<NotificationPermissionJson>?
)
