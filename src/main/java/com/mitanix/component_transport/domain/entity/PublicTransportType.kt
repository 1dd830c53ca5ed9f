package com.mitanix.component_transport.domain.entity

import transporticons.TransportIconRes

/**
 * Each transport kind maps to exactly one TransportIconRes icon id.
 */
enum class PublicTransportType(
    val transportIcon: Int,
) {

    FERRY(TransportIconRes.ferry),
    BUS(TransportIconRes.bus),
    FUNICULAR(TransportIconRes.funicular),
    SUBWAY(TransportIconRes.subway),
    TRAM(TransportIconRes.tram),
    TROLLEYBUS(TransportIconRes.trolleybus)
}
