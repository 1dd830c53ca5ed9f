package app.mapper

import app.converter.Transformer
import app.link.LinkInfo
import com.mitanix.baseapp.data.json.entity.CustomLinkMetaAndroidLinkJson

/**
 * Převaděč nad komponentní třídou [LinkInfo] domény a její náhradní reprezentací v podobě
 * [CustomLinkMetaAndroidLinkJson], jako ekvivalent k typu *JSON* ze strany kontraktu s API.
 */
object CustomLinkMetaAndroidLinkMapper : Transformer<CustomLinkMetaAndroidLinkJson, LinkInfo> {
    /**
     * Any other type, including null, throws ClassCastException.
     */
    override fun toEntity(json: CustomLinkMetaAndroidLinkJson): LinkInfo = toDomain(json)


    /**
     * external_link becomes key and store_link becomes value. toJson writes them back in the same
     * positions.
     */
    fun toDomain(json: CustomLinkMetaAndroidLinkJson): LinkInfo {
        return LinkInfo(json.external_link, json.store_link)
    }

    override fun toJson(entity: LinkInfo): CustomLinkMetaAndroidLinkJson {
        return CustomLinkMetaAndroidLinkJson(entity.key, entity.value)
    }
}
