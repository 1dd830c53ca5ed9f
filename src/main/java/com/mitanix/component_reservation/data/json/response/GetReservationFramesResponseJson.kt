/*
 * Wraps an optional list of reservation frames. The list is null when the JSON key is missing or
 * null.
 */
package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetReservationFramesResponseJson(
    val reservations_frames: List<ReservationFrameJson>?
)
