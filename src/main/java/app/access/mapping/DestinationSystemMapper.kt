package app.access.mapping

import app.converter.Transformer
import com.mitanix.component_access.data.json.entity.DestinationSystemJson
import com.mitanix.component_access.domain.entity.DestinationSystem

/**
 * A field-for-field copy, so a round trip through both functions yields equal values.
 */
object DestinationSystemMapper : Transformer {

    override fun apply(jsonEntity: Any): Any {
        return fromJson(jsonEntity as DestinationSystemJson)
    }

    fun fromJson(json: DestinationSystemJson): DestinationSystem {
        return DestinationSystem(
            connectionIdentifier = json.connection_identifier,
            id = json.id
        )
    }

    override fun invert(entity: Any): Any {
        return toJson(entity as DestinationSystem)
    }

    fun toJson(entity: DestinationSystem): DestinationSystemJson {
        return DestinationSystemJson(
            connection_identifier = entity.connectionIdentifier,
            id = entity.id
        )
    }
}
