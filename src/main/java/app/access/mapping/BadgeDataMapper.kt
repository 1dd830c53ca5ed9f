package app.access.mapping

import app.converter.Transformer
import com.mitanix.library_access.data.json.response.BadgeDataJson

/**
 * An identity mapper: both directions return the same BadgeDataJson instance unchanged.
 */
object BadgeDataMapper : Transformer {

    override fun apply(jsonEntity: Any): Any {
        return fromJson(jsonEntity as BadgeDataJson)
    }

    fun fromJson(json: BadgeDataJson): BadgeDataJson {
        return json
    }

    override fun invert(entity: Any): Any {
        return toJson(entity as BadgeDataJson)
    }

    fun toJson(entity: BadgeDataJson): BadgeDataJson {
        return entity
    }
}
