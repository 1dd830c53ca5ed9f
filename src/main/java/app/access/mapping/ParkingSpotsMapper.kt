/*
 * Decodes the parking spot tallies (free, occupied, reserved, pool free and total) into
 * ParkingSpotCounts, with toEntity forwarding to fromJson.
 */
package app.access.mapping

import app.converter.Transformer
import com.mitanix.component_access.data.json.entity.ParkingSpotsJson
import com.mitanix.component_access.domain.entity.ParkingSpotCounts

/**
 * Builds ParkingSpotCounts from the counts JSON.
 */
object ParkingSpotsMapper : Transformer<ParkingSpotsJson, ParkingSpotCounts> {

    override fun toEntity(json: ParkingSpotsJson): ParkingSpotCounts {
        return fromJson(json)
    }

    /**
     * Only pool_free is renamed along the way. The counts are copied without checks, so nothing
     * here verifies that the parts add up to total.
     */
    fun fromJson(json: ParkingSpotsJson): ParkingSpotCounts {
        return ParkingSpotCounts(
            free = json.free,
            occupied = json.occupied,
            reserved = json.reserved,
            poolFree = json.pool_free,
            total = json.total
        )
    }

    override fun toJson(entity: ParkingSpotCounts): ParkingSpotsJson {
        throw NotImplementedError()
    }
}
