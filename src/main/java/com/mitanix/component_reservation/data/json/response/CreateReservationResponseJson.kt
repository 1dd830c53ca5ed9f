/*
 * Moshi maps a create-reservation response body to this holder of one reservation object that is
 * required and non-null.
 */
package com.mitanix.component_reservation.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateReservationResponseJson(
    val reservation: ReservationJson
)
