/*
 * Turns the JSON for a reservation's company or user into a ReservationFrameCompanyOrUser holding
 * only name and uuid; ReservationMapper uses it for both the company and the user field.
 */
package app.mapper.reservation

import app.converter.Transformer
import com.mitanix.component_reservation.data.json.entity.ReservationFrameCompanyOrUserJson
import reservation.ReservationFrameCompanyOrUser

object FrameCompanyOrUserMapper : Transformer<ReservationFrameCompanyOrUserJson, ReservationFrameCompanyOrUser>{

    override fun toEntity(json: ReservationFrameCompanyOrUserJson): ReservationFrameCompanyOrUser =
        ReservationFrameCompanyOrUser(json.name, json.uuid)

    override fun toJson(entity: ReservationFrameCompanyOrUser): ReservationFrameCompanyOrUserJson = TODO()
}
