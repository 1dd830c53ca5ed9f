/*
 * Builds a Canteen entity from its JSON form, copying plain fields and handing images, opening
 * hours and both menu lists to their own mappers.
 */
package app.mapper.canteen

import app.converter.Transformer
import app.mapper.ImageMapper
import canteen.Canteen
import com.mitanix.component_canteen.data.json.entity.CanteenJson

object CanteenMapper : Transformer<CanteenJson, Canteen> {
    /**
     * Each list stays null when its JSON list is null. Phone prefers phone and falls back to
     * phone_number when phone is null or blank, e.g. phone "  " with phone_number "123" gives
     * "123".
     */
    override fun toEntity(json: CanteenJson)=Canteen(
        id = json.id,
        uuid = json.uuid,
        name = json.name,
        annotation = json.annotation,
        location = json.location,
        images = json.images?.map { ImageMapper.toEntity(it) },
        type = json.type,
        opening_hours = json.opening_hours?.map { OpeningHourMapper.toEntity(it) },
        is_open = json.is_open,
        is_open_label = json.is_open_label,
        url = json.url,
        phone = if (!json.phone.isNullOrBlank()) json.phone else json.phone_number,
        email = json.email,
        link_orders = json.link_orders,
        link_table_reservation = json.link_table_reservation,
        today_lunch_menus = json.today_lunch_menus?.map { LunchMenuMapper.toEntity(it) },
        permanent_menus = json.permanent_menus?.map { LunchMenuMapper.toEntity(it) },
    )

    override fun toJson(entity: Canteen): CanteenJson = TODO()
}
