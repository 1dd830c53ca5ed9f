/*
 * Wraps one required EventJson under the JSON key event for Moshi to read and write.
 */
package com.mitanix.component_event.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_event.data.json.entity.EventJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetEventItemResponseJson(
    val event: EventJson
)
