/*
 * Builds the domain AboutArchitect from its JSON form for AboutMapper to use.
 */
package app.about.mapper

import app.converter.Transformer
import app.mapper.ImageMapper
import com.mitanix.component_about.data.json.entity.AboutArchitectJson
import com.mitanix.component_about.domain.entity.AboutArchitect

object AboutArchitectMapper : Transformer<AboutArchitectJson, AboutArchitect> {
    /**
     * A missing name, company or quote becomes an empty string, so only the image can come out
     * null.
     */
    override fun toEntity(json: AboutArchitectJson) = AboutArchitect(
        json.name.orEmpty(),
        json.company.orEmpty(),
        json.image?.let { ImageMapper.toDomain(it) },
        json.quote.orEmpty()
    )

    override fun toJson(entity: AboutArchitect): AboutArchitectJson {
        TODO()
    }
}
