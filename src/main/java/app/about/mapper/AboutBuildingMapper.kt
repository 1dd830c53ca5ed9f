/*
 * Builds the domain AboutBuilding from its JSON form; AboutMapper calls it for the about_building
 * object.
 */
package app.about.mapper

import app.converter.Transformer
import app.mapper.ImageMapper
import com.mitanix.component_about.data.json.entity.AboutBuildingJson
import com.mitanix.component_about.domain.entity.AboutBuilding

object AboutBuildingMapper : Transformer<AboutBuildingJson, AboutBuilding> {
    /**
     * Text fields pass through unchanged, nulls included, and a null gallery stays null rather
     * than becoming an empty list.
     */
    override fun toEntity(json: AboutBuildingJson) = AboutBuilding(
        json.name,
        json.address,
        json.gallery?.map { ImageMapper.toDomain(it) },
        json.description
    )

    override fun toJson(entity: AboutBuilding): AboutBuildingJson {
        TODO()
    }
}
