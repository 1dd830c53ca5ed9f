/*
 * Converts reservation frames between JSON and entity form in both directions. Frames and
 * reservations nest in each other: each frame's reservations go through ReservationMapper, which
 * maps its own reservations_frames back through this mapper.
 */
package app.mapper.reservation

import app.converter.Transformer
import app.util.findEnumConstant
import app.util2.formatIsoDateTime
import app.util2.parseDateTime2
import app.util2.toAppZone
import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.mitanix.component_reservation.domain.entity.ReservationStatusType
import reservation.Reservation
import reservation.ReservationFrame

object ReservationFrameMapper : Transformer<ReservationFrameJson, ReservationFrame>{
    /**
     * Both times are parsed, then shifted to the app zone. FREE is passed as the fallback value
     * for status.
     */
    override fun toEntity(json: ReservationFrameJson) = ReservationFrame(
        from = parseDateTime2(json.from).toAppZone(),
        to = parseDateTime2(json.to).toAppZone(),
        status = ReservationStatusType::class.findEnumConstant(
                json.status,
                ReservationStatusType.FREE
            )!!,
        reservations = json.reservations?.map { ReservationMapper.toEntity(it) }?.toMutableList(),

        )

    /**
     * Writes both times as ISO date-time strings and the status as its enum constant name; each
     * reservation is cast to Reservation before conversion, which throws if an element has another
     * type.
     */
    override fun toJson(entity: ReservationFrame) = ReservationFrameJson(
        entity.from.formatIsoDateTime(),
        entity.to.formatIsoDateTime(),
        entity.status.name,
        entity.reservations?.map { ReservationMapper.toJson(it as Reservation) },
    )
}
