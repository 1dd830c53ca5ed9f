package com.mitanix.component_access.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/** The time range ("from", "to") that parking spots are asked for. */
@JsonClass(generateAdapter = true)
@Keep
data class GetParkingSpotRequestJson(
    val from: String,
    val to: String,
)
