/*
 * Holds one booking participant's id and owner flag; Moshi reads and writes the flag as
 * "is_owner".
 */
package com.mitanix.component_booking.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class BookingUser(
    val id: String,
    @Json(name = "is_owner")
    val isOwner: Boolean
)
