/*
 * Translates parking reservations between the API JSON and the domain entity. Timestamps go
 * through the shared ISO date-time helpers, the guest state and reservation type strings become
 * enum constants, and the nested spot is handed to ParkingSpotMapper. Encoding reverses each step,
 * writing enums back by constant name and times back as ISO strings.
 */
package app.access.mapping

import app.converter.Transformer
import app.util2.formatIsoDateTime
import app.util2.parseDateTimeWithOffset
import app.util.findEnumConstant
import com.mitanix.component_access.data.json.entity.ParkingReservationJson
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingReservationGuestState
import com.mitanix.component_access.domain.entity.ParkingReservationType

object ParkingReservationMapper : Transformer<ParkingReservationJson, ParkingReservation> {

    override fun toEntity(json: ParkingReservationJson): ParkingReservation = fromJson(json)

    /**
     * Parses end only when it is present, but parses start without a null check. It resolves
     * guest_state and reservation_type with UNKNOWN passed as the fallback constant and a !! on
     * the result, and decodes spot through ParkingSpotMapper without a null check.
     */
    fun fromJson(json: ParkingReservationJson): ParkingReservation {
        return ParkingReservation(
            uuid = json.uuid,
            arrivalUuid = json.arrival_uuid,
            companyUuid = json.company_uuid,
            deletedAt = json.deleted_at,
            employeeUuid = json.employee_uuid,
            endTime = json.end?.let { parseDateTimeWithOffset(it) },
            state = ParkingReservationGuestState::class.findEnumConstant(json.guest_state, ParkingReservationGuestState.UNKNOWN)!!,
            isVisitor = json.is_visitor,
            licensePlate = json.license_plate,
            reservationId = json.reservation_id,
            type = ParkingReservationType::class.findEnumConstant(json.reservation_type, ParkingReservationType.UNKNOWN)!!,
            spot = ParkingSpotMapper.fromJson(json.spot),
            spotNumber = json.spot_number,
            spotUuid = json.spot_uuid,
            startTime = parseDateTimeWithOffset(json.start),
            userUuid = json.user_uuid,
            visitorUuid = json.visitor_uuid
        )
    }

    /**
     * Writes each enum by its constant name, so a state that was read as UNKNOWN is sent back as
     * the string UNKNOWN rather than the text that came in. end is formatted only when it is set.
     */
    override fun toJson(entity: ParkingReservation): ParkingReservationJson {
        return ParkingReservationJson(
            uuid = entity.uuid,
            arrival_uuid = entity.arrivalUuid,
            company_uuid = entity.companyUuid,
            deleted_at = entity.deletedAt,
            employee_uuid = entity.employeeUuid,
            end = entity.endTime?.formatIsoDateTime(),
            guest_state = entity.state.name,
            is_visitor = entity.isVisitor,
            license_plate = entity.licensePlate,
            reservation_id = entity.reservationId,
            reservation_type = entity.type.name,
            spot = ParkingSpotMapper.toJson(entity.spot),
            spot_number = entity.spotNumber,
            spot_uuid = entity.spotUuid,
            start = entity.startTime.formatIsoDateTime(),
            user_uuid = entity.userUuid,
            visitor_uuid = entity.visitorUuid
        )
    }
}
