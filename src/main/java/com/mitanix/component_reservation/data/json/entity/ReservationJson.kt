/*
 * Holds one reservation as read from or written to JSON; property names match the JSON keys, and
 * date_from, id, reservations_frames and date_to must be present.
 */
package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ReservationJson(
    val date_from: String,
    val id: Long,
    val reservations_frames: List<ReservationFrameJson>,
    val reservations_product: ReservationProductJson?,
    val date_to: String,
    val company: ReservationFrameCompanyOrUserJson?,
    val user: ReservationFrameCompanyOrUserJson?,
    val fields: List<ReservationAddOnFieldJson>?,
)
