/*
 * Builds a LunchMenu from its JSON form; the JSON files list becomes the entity's images through
 * ImageMapper and stays null when absent, while other fields copy straight across.
 */
package app.mapper.canteen

import app.converter.Transformer
import app.mapper.ImageMapper
import com.mitanix.component_canteen.data.json.entity.LunchMenuJson
import com.mitanix.component_canteen.domain.entity.LunchMenu

object LunchMenuMapper : Transformer<LunchMenuJson, LunchMenu>{
    override fun toEntity(
        json: LunchMenuJson
    ) = LunchMenu(
        id = json.id,
        name = json.name,
        price = json.price,
        images = json.files?.map { ImageMapper.toEntity(it) },
        annotation = json.annotation
    )

    override fun toJson(entity: LunchMenu): LunchMenuJson = TODO()
}
