/*
 * Maps DestinationSystem between its JSON and entity forms by copying the connection identifier
 * and the id. AccessRoleMapper calls it for a role's nested destination system, and the two
 * directions are exact inverses.
 */
package app.access.mapping

import app.converter.Transformer
import com.mitanix.component_access.data.json.entity.DestinationSystemJson
import com.mitanix.component_access.domain.entity.DestinationSystem

object DestinationSystemMapper : Transformer<DestinationSystemJson, DestinationSystem> {

    override fun toEntity(json: DestinationSystemJson): DestinationSystem = fromJson(json)

    fun fromJson(json: DestinationSystemJson): DestinationSystem {
        return DestinationSystem(
            connectionIdentifier = json.connection_identifier,
            id = json.id
        )
    }

    override fun toJson(entity: DestinationSystem): DestinationSystemJson {
        return DestinationSystemJson(
            connection_identifier = entity.connectionIdentifier,
            id = entity.id
        )
    }
}
