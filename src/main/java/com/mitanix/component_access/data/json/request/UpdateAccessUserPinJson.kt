/*
 * Carries one required string, pin, under the JSON key "pin".
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.JsonClass
import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
public data class UpdateAccessUserPinJson(
    public val pin: String,
)
