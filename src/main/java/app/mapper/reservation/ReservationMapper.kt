package app.mapper.reservation

import app.converter.Transformer
import app.util2.parseDateTime2
import app.util2.toAppZone
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import reservation.Reservation

object ReservationMapper : Transformer<ReservationJson, Reservation>{

    /**
     * reservations_frames is mapped with no null check. Product, company, user and fields stay
     * null when absent. Both dates are shifted to the app zone before parsing.
     */
    override fun toEntity(json: ReservationJson): Reservation {
        return Reservation(
            dateFrom = json.date_from.toAppZone().parseDateTime2(),
            id = json.id,
            reservationFrames = json.reservations_frames.map { ReservationFrameMapper.toEntity(it) },
            product = json.reservations_product?.let { ReservationProductMapper.toEntity(it) },
            dateTo = json.date_to.toAppZone().parseDateTime2(),
            company = json.company?.let { FrameCompanyOrUserMapper.toEntity(it) },
            user = json.user?.let { FrameCompanyOrUserMapper.toEntity(it) },
            fields = json.fields?.map { ReservationAddOnFieldMapper.toEntity(it) },)
    }

    override fun toJson(entity: Reservation): ReservationJson = TODO()
}
