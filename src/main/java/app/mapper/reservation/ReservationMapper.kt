package app.mapper.reservation

import app.converter.Transformer
import app.util2.parseDateTime2
import app.util2.toAppZone
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import reservation.Reservation

object ReservationMapper : Transformer<ReservationJson, Reservation>{

    /**
     * reservations_frames is mapped with no null check. Product, company, user and fields stay
     * null when absent. Both dates are parsed, then shifted to the app zone.
     */
    override fun toEntity(json: ReservationJson): Reservation {
        return Reservation(
            from = parseDateTime2(json.date_from).toAppZone(),
            id = json.id,
            reservationsFrames = json.reservations_frames.map { ReservationFrameMapper.toEntity(it) },
            reservationsProduct = json.reservations_product?.let { ReservationProductMapper.toEntity(it) },
            to = parseDateTime2(json.date_to).toAppZone(),
            company = json.company?.let { FrameCompanyOrUserMapper.toEntity(it) },
            user = json.user?.let { FrameCompanyOrUserMapper.toEntity(it) },
            fields = json.fields?.map { ReservationAddOnFieldMapper.toEntity(it) },)
    }

    override fun toJson(entity: Reservation): ReservationJson = TODO()
}
