package com.mitanix.component_access.data.json.request

import androidx.annotation.Keep
import reflect.b_2

/**
 * Parsing rejects a missing or null "pin" value.
 */
@b_2(generateAdapter = true)
@Keep
public data class UpdateAccessUserPinJson(
    public val pin: String,
)
