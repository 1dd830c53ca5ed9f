/*
 * Converts PublicTransportJson into the PublicTransport entity field by field. It parses the
 * departure time only when one is present, looks up the type enum through findEnumConstant, and
 * turns the color strings into color ints. A color that fails to parse becomes null and does not
 * fail the whole conversion.
 */
package transport

import android.graphics.Color
import app.converter.Transformer
import app.transport.PublicTransport
import app.util.findEnumConstant
import app.util2.parseDateTime2
import com.mitanix.component_transport.data.json.entity.PublicTransportJson
import com.mitanix.component_transport.domain.entity.PublicTransportType

object PublicTransportMapper : Transformer<PublicTransportJson, PublicTransport> {


    override fun toEntity(json: PublicTransportJson): PublicTransport {
        return PublicTransport(
            id = json.id,
            departureStation = json.departure_station,
            departureTime = json.departure_time?.let { parseDateTime2(it) },
            nextStation = json.next_station,
            destinationStation = json.destination_station,
            lineName = json.line_name,
            type = PublicTransportType::class.findEnumConstant(json.type),
            backgroundColor = try {
                // Color.parseColor accepts forms such as "#RRGGBB", and any exception it throws
                // for a bad value is caught below, leaving the color null.
                Color.parseColor(json.background_color)
            } catch (e: Exception) {
                null
            },
            textColor = try {
                Color.parseColor(json.text_color)
            } catch (e: Exception) {
                null
            },
        )
    }

    override fun toJson(entity: PublicTransport): PublicTransportJson {
        throw NotImplementedError()
    }

}
