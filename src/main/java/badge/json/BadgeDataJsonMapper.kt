package badge.json

import app.converter.Transformer
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.squareup.moshi.Moshi

internal object BadgeDataJsonMapper : Transformer {
    /**
     * Unchecked casts: apply needs a String and invert a BadgeDataJson, otherwise a
     * ClassCastException is thrown.
     */
    override fun apply(value: Any): BadgeDataJson = fromJson(value as String)

    override fun invert(value: Any): String = toJson(value as BadgeDataJson)

    /**
     * Moshi returns null for a JSON null literal, and that case is turned into a thrown Throwable.
     */
    fun fromJson(json: String): BadgeDataJson =
            Moshi.Builder().build().adapter(BadgeDataJson::class.java).fromJson(json)
                ?: throw Throwable("reservation from json is null")

    fun toJson(entity: BadgeDataJson): String =
            Moshi.Builder().build().adapter(BadgeDataJson::class.java).toJson(entity)
}
