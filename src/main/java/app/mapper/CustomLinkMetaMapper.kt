package app.mapper

import app.converter.Transformer
import app.link.LinkEntry
import app.util.findEnumConstant
import com.mitanix.baseapp.data.json.entity.CustomLinkMetaJson
import com.mitanix.baseapp.domain.entity.CustomLinkBrowserType

/**
 * Převaděč nad komponentní třídou [LinkEntry] domény a její náhradní reprezentací v podobě
 * [CustomLinkMetaJson], jako ekvivalent k typu *JSON* ze strany kontraktu s API.
 */
object CustomLinkMetaMapper : Transformer<CustomLinkMetaJson, LinkEntry> {
    /**
     * Any other type, including null, throws ClassCastException.
     */
    override fun toEntity(json: CustomLinkMetaJson): LinkEntry = toDomain(json)


    /**
     * The browser type is uppercased, but no fallback is passed, unlike the other lookups. A
     * missing android block stays null.
     */
    fun toDomain(json: CustomLinkMetaJson) = LinkEntry(
        json.android?.let { CustomLinkMetaAndroidLinkMapper.toDomain(it) },

        CustomLinkBrowserType::class.findEnumConstant(json.browser_type?.uppercase()),

        json.external_link,

        json.external_link_template
    )

    override fun toJson(entity: LinkEntry) = CustomLinkMetaJson(
        entity.link?.let { CustomLinkMetaAndroidLinkMapper.toJson(it) },

        entity.browserType?.name,

        entity.name,

        entity.url
    )
}
