package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The company or the user that holds a reservation.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ReservationFrameCompanyOrUserJson(
    val name: String?,
    val uuid: String?
)
