/*
 * Converts between JSON text and BadgeDataJson through a Moshi adapter, building a new Moshi
 * instance on every call; toEntity just delegates to fromJson.
 */
package badge.json

import app.converter.Transformer
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.squareup.moshi.Moshi

internal object BadgeDataJsonMapper : Transformer<String, BadgeDataJson> {
    override fun toEntity(json: String): BadgeDataJson = fromJson(json)

    /**
     * Throws when Moshi yields null, as for the JSON literal null, so callers never receive a null
     * entity.
     */
    fun fromJson(json: String): BadgeDataJson =
            Moshi.Builder().build().adapter(BadgeDataJson::class.java).fromJson(json)
                ?: throw Throwable("reservation from json is null")

    override fun toJson(entity: BadgeDataJson): String =
            Moshi.Builder().build().adapter(BadgeDataJson::class.java).toJson(entity)
}
