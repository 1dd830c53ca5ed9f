package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The company a reservation product belongs to.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ReservationCompanyJson(
    val id: Long,
    val name: String?
)
