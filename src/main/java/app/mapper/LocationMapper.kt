/*
 * Converts location JSON trees into domain Location trees and back, recursing through children so
 * every nested node goes through the same two functions. The Transformer overrides only delegate
 * to toLocation and toLocationJson.
 */
package app.mapper

import app.converter.Transformer
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.domain.entity.Location

object LocationMapper : Transformer<LocationJson, Location> {

    override fun toEntity(json: LocationJson): Location {
        return toLocation(json)
    }

    override fun toJson(entity: Location): LocationJson {
        return toLocationJson(entity)
    }

    fun toLocation(json: LocationJson): Location {
        // A null id or name throws a bare Exception, and this happens at any depth, so one child
        // without a name aborts the whole tree.
        return Location(
            id = json.id ?: throw Exception(),
            uuid = json.uuid,
            name = json.name ?: throw Exception(),
            type = json.type
        ).let { location ->
            json.children?.let { children ->
                val locations = children.map { toLocation(it) }
                // An empty list yields null and the elvis returns the node as built, so [] and a
                // null children field give the same result, and only a non-empty list is attached
                // by copy.
                if (locations.any())
                    location.copy(locations = locations)
                else
                    null
            } ?: location
        }
    }

    fun toLocationJson(entity: Location): LocationJson {
        return LocationJson(
            id = entity.id,
            uuid = entity.uuid,
            name = entity.name,
            type = entity.type,
            children = entity.locations?.map { toLocationJson(it) }
        )
    }

}
