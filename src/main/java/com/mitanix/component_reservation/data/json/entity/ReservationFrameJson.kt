package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A time frame of a reservation product with its status (a ReservationStatusType name) and the
 * reservations in it.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ReservationFrameJson(
    val from: String,
    val to: String,
    val status: String?,
    val reservations: List<ReservationJson>? = null
)
