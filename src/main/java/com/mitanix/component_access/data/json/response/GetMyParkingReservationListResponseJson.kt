package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_access.data.json.entity.ParkingSpotJson
import com.squareup.moshi.JsonClass

/**
 * Json representing the list of the user's parking reservations.
 */
@JsonClass(generateAdapter = true)
@Keep
data class GetMyParkingReservationListResponseJson(
    val parkingReservation: List<ParkingSpotJson>?
)
