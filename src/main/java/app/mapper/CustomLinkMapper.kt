/*
 * Converts between CustomLinkJson and the domain CustomLink in both directions. Reading
 * upper-cases the type text and resolves it to CustomLinkType, passing UNKNOWN as the default.
 * Meta and contents are delegated to CustomLinkMetaMapper and CustomLinkContentMapper, and
 * nullable nested parts stay null both ways.
 */
package app.mapper

import app.converter.Transformer
import app.link.CustomLink
import app.util.findEnumConstant
import com.mitanix.baseapp.data.json.entity.CustomLinkJson
import com.mitanix.baseapp.domain.entity.CustomLinkType

/**
 * Převaděč nad komponentní třídou [CustomLink] domény a její náhradní reprezentací v podobě
 * [CustomLinkJson], jako ekvivalent k typu *JSON* ze strany kontraktu s API.
 */
object CustomLinkMapper : Transformer<CustomLinkJson, CustomLink> {
    override fun toEntity(json: CustomLinkJson): CustomLink = toDomain(json)


    fun toDomain(json: CustomLinkJson) = with(json) {
        // Positional arguments must keep CustomLink's constructor order.
        CustomLink(
            label,

            meta?.let { CustomLinkMetaMapper.toDomain(it) },

            CustomLinkType::class.findEnumConstant(type?.uppercase(), CustomLinkType.UNKNOWN)!!,

            uuid,

            target_type,

            contents?.run {
                // Each content becomes a NamePair of language id and label.
                map { CustomLinkContentMapper.toDomain(it) }
            }
        )
    }

    /**
     * The type is written as the enum constant's name, so a lower-case type read in comes back
     * upper-case.
     */
    override fun toJson(entity: CustomLink) = with(entity) {
        CustomLinkJson(
            label,

            meta?.let { CustomLinkMetaMapper.toJson(it) },

            type?.name,

            uuid,

            targetType,

            contents?.run {
                // Null contents are written as null, not as an empty list.
                map { CustomLinkContentMapper.toJson(it) }
            }
        )
    }
}
