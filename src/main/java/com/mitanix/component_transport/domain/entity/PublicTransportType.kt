package com.mitanix.component_transport.domain.entity

import com.mitanix.component_transport.R

/**
 * Each transport kind maps to exactly one icon drawable.
 */
enum class PublicTransportType(
    val transportIcon: Int,
) {

    FERRY(R.drawable.ic_transport_ferry),
    BUS(R.drawable.ic_transport_bus),
    FUNICULAR(R.drawable.ic_transport_funicular),
    SUBWAY(R.drawable.ic_transport_subway),
    TRAM(R.drawable.ic_transport_tram),
    TROLLEYBUS(R.drawable.ic_transport_trolleybus)
}
