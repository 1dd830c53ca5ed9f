/*
 * Request payload of booking users plus an optional guest list, which defaults to null.
 */
package com.mitanix.component_booking.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Participants(
    val users: List<BookingUser>,
    val guests: List<Guest>? = null
)
