package com.mitanix.component_transport.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * One departure from a stop near the building. type is a PublicTransportType name; the colours
 * are the line's colours as #RRGGBB.
 */
@Keep
@JsonClass(generateAdapter = true)
data class PublicTransportJson(
    val id: Long,
    val departure_station: String? = null,
    val departure_time: String? = null,
    val next_station: String? = null,
    val destination_station: String? = null,
    val line_name: String? = null,
    val type: String? = null,
    val background_color: String? = null,
    val text_color: String? = null
)
