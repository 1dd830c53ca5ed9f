/*
 * Maps NewLocation JSON trees, including GPS coordinates, into domain NewLocation trees and back,
 * recursing into children with the same two functions. The Transformer overrides only delegate to
 * them.
 */
package app.mapper

import app.converter.Transformer
import com.mitanix.baseapp.data.json.entity.NewLocationJson
import com.mitanix.baseapp.domain.entity.NewLocation

object NewLocationMapper : Transformer<NewLocationJson, NewLocation> {
    override fun toEntity(json: NewLocationJson): NewLocation = toNewLocation(json)

    override fun toJson(entity: NewLocation): NewLocationJson = toNewLocationJson(entity)

    /**
     * Unlike LocationMapper, id and name pass through without null checks, and gps_lat/gps_lng are
     * renamed to gpsLat/gpsLng.
     */
    fun toNewLocation(json: NewLocationJson): NewLocation {
        return NewLocation(
            id = json.id,
            name = json.name,
            type = json.type,
            gpsLat = json.gps_lat,
            gpsLng = json.gps_lng
        ).let { location ->
            json.children?.let { children ->
                val locations = children.map { toNewLocation(it) }
                // Null children and an empty list both end at the elvis and return the node
                // without copying, so only a non-empty list is attached.
                if (locations.any())
                    location.copy(locations = locations)
                else
                    null
            } ?: location
        }
    }

    /**
     * A null locations list becomes null children, while an empty list maps to an empty list.
     */
    fun toNewLocationJson(entity: NewLocation): NewLocationJson {
        return NewLocationJson(
            id = entity.id,
            name = entity.name,
            type = entity.type,
            gps_lat = entity.gpsLat,
            gps_lng = entity.gpsLng,
            children = entity.locations?.map { toNewLocationJson(it) }
        )
    }
}
