/*
 * Request body for creating a booking: a from/to pair, the instance id and the participants, with
 * id defaulting to null when it is absent.
 */
package com.mitanix.component_booking.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateBookingRequest(
    val from: String,
    val to: String,
    @Json(name = "instance_id")
    val instanceId: String,
    val participants: Participants,
    val id: String? = null
)
