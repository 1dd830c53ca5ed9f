package app.access.mapping

import app.converter.Transformer
import com.mitanix.component_access.data.json.entity.ParkingSpotsJson
import com.mitanix.component_access.domain.entity.ParkingSpotCounts

/**
 * Builds ParkingSpotCounts from the counts JSON. apply casts its argument, so any other type
 * throws a ClassCastException.
 */
object ParkingSpotsMapper : Transformer {

    override fun apply(jsonEntity: Any): Any {
        return fromJson(jsonEntity as ParkingSpotsJson)
    }

    fun fromJson(json: ParkingSpotsJson): ParkingSpotCounts {
        return ParkingSpotCounts(
            free = json.free,
            occupied = json.occupied,
            reserved = json.reserved,
            poolFree = json.pool_free,
            total = json.total
        )
    }

    override fun invert(entity: Any): Any {
        return toJson(entity as ParkingSpotCounts)
    }

    fun toJson(entity: ParkingSpotCounts): ParkingSpotsJson {
        throw NotImplementedError()
    }
}
