/*
 * Builds the top-level About entity by handing each nested JSON part to its own mapper.
 */
package app.about.mapper

import app.converter.Transformer
import app.mapper.ImageMapper
import com.mitanix.component_about.data.json.entity.AboutJson
import com.mitanix.component_about.domain.entity.About

object AboutMapper : Transformer<AboutJson, About> {
    /**
     * A missing building, architect, gallery or fact list stays null instead of becoming an empty
     * list or a default object.
     */
    override fun toEntity(json: AboutJson) = About(
        json.about_building?.let { AboutBuildingMapper.toEntity(it) },
        json.architect?.let { AboutArchitectMapper.toEntity(it) },
        json.gallery?.map { ImageMapper.toDomain(it) },
        json.facts?.map { AboutFactMapper.toEntity(it) }
    )

    override fun toJson(entity: About): AboutJson {
        TODO()
    }

}
