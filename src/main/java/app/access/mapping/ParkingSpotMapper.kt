/*
 * Converts parking spots between ParkingSpotJson and ParkingSpot, copying scalar fields directly
 * and giving the optional nested location to LocationMapper. ParkingReservationMapper uses it for
 * the spot embedded in each reservation.
 */
package app.access.mapping

import app.converter.Transformer
import app.mapper.LocationMapper
import com.mitanix.component_access.data.json.entity.ParkingSpotJson
import com.mitanix.component_access.domain.entity.ParkingSpot

object ParkingSpotMapper : Transformer<ParkingSpotJson, ParkingSpot> {

    override fun toEntity(json: ParkingSpotJson): ParkingSpot = fromJson(json)

    /**
     * Status, type and label pass through without conversion. A missing location stays null, and
     * only a present one goes to LocationMapper.toLocation.
     */
    fun fromJson(json: ParkingSpotJson): ParkingSpot {
        return ParkingSpot(
            uuid = json.uuid,
            companyUuid = json.company_uuid,
            locationUuid = json.location_uuid,
            number = json.number,
            occupied = json.occupied,
            isPublic = json.is_public,
            status = json.status,
            label = json.label,
            type = json.type,
            licensePlate = json.license_plate,
            location = json.location?.let { LocationMapper.toLocation(it) }
        )
    }

    /**
     * Mirrors fromJson using LocationMapper.toLocationJson, so a spot that is decoded and
     * re-encoded keeps its field values as long as LocationMapper's two directions agree.
     */
    override fun toJson(entity: ParkingSpot): ParkingSpotJson {
        return ParkingSpotJson(
            uuid = entity.uuid,
            company_uuid = entity.companyUuid,
            location_uuid = entity.locationUuid,
            number = entity.number,
            occupied = entity.occupied,
            is_public = entity.isPublic,
            status = entity.status,
            label = entity.label,
            type = entity.type,
            license_plate = entity.licensePlate,
            location = entity.location?.let { LocationMapper.toLocationJson(it) }
        )
    }
}
