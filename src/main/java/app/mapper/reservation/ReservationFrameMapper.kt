package app.mapper.reservation

import app.converter.Transformer
import app.util.findEnumConstant
import app.util2.formatIsoDateTime
import app.util2.parseDateTime2
import app.util2.toAppZone
import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.mitanix.component_reservation.domain.entity.ReservationStatusType
import reservation.ReservationFrame

object ReservationFrameMapper : Transformer<ReservationFrameJson, ReservationFrame>{
    /**
     * Both times are shifted to the app zone before parsing. FREE is passed as the fallback value
     * for status.
     */
    override fun toEntity(json: ReservationFrameJson) = ReservationFrame(
        from = json.from.toAppZone().parseDateTime2(),
        to = json.to.toAppZone().parseDateTime2(),
        status = ReservationStatusType::class.findEnumConstant(
                json.status,
                ReservationStatusType.FREE
            )!!,
        reservations = json.reservations?.map { ReservationMapper.toEntity(it) }?.toMutableList(),

        )

    /**
     * Writes times back in ISO form and status as its enum constant name.
     */
    override fun toJson(entity: ReservationFrame) = ReservationFrameJson(
        entity.from.formatIsoDateTime(),
        entity.to.formatIsoDateTime(),
        entity.status.name,
        entity.reservations?.map { ReservationMapper.toJson(it) },
    )
}
