package com.mitanix.feature_profile.data.json.request

import androidx.annotation.Keep
import reflect.b_2

/**
 * enabled is a non-null Boolean, so parsing fails when the key is missing or null.
 */
@Keep
@b_2(generateAdapter = true)
data class EnableNotificationRequestJson(
    val enabled: Boolean,
)
