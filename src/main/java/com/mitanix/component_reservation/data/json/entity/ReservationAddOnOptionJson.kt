package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * One option of a list box add-on field.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ReservationAddOnOptionJson(
    val id: Int?,
    val label: String?
)
