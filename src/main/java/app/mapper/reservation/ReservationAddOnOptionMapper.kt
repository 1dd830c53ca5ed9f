/*
 * Builds a ReservationAddOnOption from its JSON form, keeping only id and label;
 * ReservationAddOnFieldMapper calls it for each entry in a field's options list.
 */
package app.mapper.reservation

import app.converter.Transformer
import com.mitanix.component_reservation.data.json.entity.ReservationAddOnOptionJson
import reservation.ReservationAddOnOption

object ReservationAddOnOptionMapper : Transformer<ReservationAddOnOptionJson, ReservationAddOnOption>{
    override fun toEntity(json: ReservationAddOnOptionJson) = ReservationAddOnOption(
        id = json.id,
        label = json.label,
    )

    override fun toJson(entity: ReservationAddOnOption): ReservationAddOnOptionJson = TODO()
}
