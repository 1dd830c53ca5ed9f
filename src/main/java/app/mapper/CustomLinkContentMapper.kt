package app.mapper

import app.converter.Transformer
import app.link.NamePair
import com.mitanix.baseapp.data.json.entity.CustomLinkContentJson

/**
 * Převaděč nad komponentní třídou [NamePair] domény a její náhradní reprezentací v podobě
 * [CustomLinkContentJson], jako ekvivalent k typu *JSON* ze strany kontraktu s API.
 */
object CustomLinkContentMapper : Transformer<CustomLinkContentJson, NamePair> {
    /**
     * Any other type, including null, throws ClassCastException.
     */
    override fun toEntity(json: CustomLinkContentJson): NamePair = toDomain(json)


    /**
     * language_id becomes first and label becomes second. toJson reads them back in the same
     * order, so a round trip keeps both.
     */
    fun toDomain(json: CustomLinkContentJson) = NamePair(json.language_id, json.label)

    override fun toJson(entity: NamePair) = CustomLinkContentJson(entity.first, entity.second)
}
