/*
 * Copies one opening-hour JSON record into a BusinessHour field by field. The only rename is
 * opened, which lands in status; both display and ISO times pass through unparsed.
 */
package app.mapper.canteen

import app.converter.Transformer
import canteen.BusinessHour
import com.mitanix.component_canteen.data.json.entity.OpeningHourJson

object OpeningHourMapper : Transformer<OpeningHourJson, BusinessHour> {
    override fun toEntity(json: OpeningHourJson) = BusinessHour(
        id = json.id,
        day = json.day,
        from = json.from,
        to = json.to,
        from_iso = json.from_iso,
        to_iso = json.to_iso,
        status = json.opened,
        is_today = json.is_today
    )

    override fun toJson(entity: BusinessHour): OpeningHourJson = TODO()
}
