/*
 * Builds a ReservationCompany from its JSON form using only id and name, passed by position, so
 * their order must match the constructor's parameter order.
 */
package app.mapper.reservation

import app.converter.Transformer
import com.mitanix.component_reservation.data.json.entity.ReservationCompanyJson
import reservation.ReservationCompany

object ReservationCompanyMapper : Transformer<ReservationCompanyJson, ReservationCompany>{

    override fun toEntity(json: ReservationCompanyJson): ReservationCompany =
        ReservationCompany(json.id, json.name)

    override fun toJson(entity: ReservationCompany): ReservationCompanyJson = TODO()
}
