/*
 * Serializable value for one departure; only the two colours are var, so they alone can change
 * after construction.
 */
package app.transport

import com.mitanix.component_transport.domain.entity.PublicTransportType
import java.io.Serializable
import org.joda.time.DateTime

data class PublicTransport(
    val id: Long,
    val departureStation: String?,
    val departureTime: DateTime?,
    val nextStation: String?,
    val destinationStation: String?,
    val lineName: String?,
    val type: PublicTransportType?,
    var backgroundColor: Int?,
    var textColor: Int?
) : Serializable
