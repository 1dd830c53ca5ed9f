/*
 * Passes BadgeDataJson through unchanged in both directions, so code that expects a Transformer
 * can use the JSON type as its own entity.
 */
package app.access.mapping

import app.converter.Transformer
import com.mitanix.library_access.data.json.response.BadgeDataJson

object BadgeDataMapper : Transformer<BadgeDataJson, BadgeDataJson> {

    override fun toEntity(json: BadgeDataJson): BadgeDataJson = fromJson(json)

    fun fromJson(json: BadgeDataJson): BadgeDataJson {
        return json
    }

    override fun toJson(entity: BadgeDataJson): BadgeDataJson {
        return entity
    }
}
