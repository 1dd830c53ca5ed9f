/*
 * Builds the domain GuideImageInfo from guide JSON, copies its text fields, and passes the cover
 * image to ImageMapper and each attachment to GuideAttachmentMapper.
 */
package app.about.mapper

import app.converter.Transformer
import app.mapper.ImageMapper
import com.mitanix.component_about.data.json.entity.GuideJson
import com.mitanix.component_about.domain.entity.GuideImageInfo

object GuideMapper : Transformer<GuideJson, GuideImageInfo> {
    /**
     * A missing cover or attachment list stays null, not an empty list.
     */
    override fun toEntity(json: GuideJson) = GuideImageInfo(
        json.id,
        json.uuid,
        json.name,
        json.type,
        json.company,
        json.subtitle,
        json.text,
        json.cover_image?.let { ImageMapper.toDomain(it) },
        json.attachments?.map { GuideAttachmentMapper.toEntity(it) }
    )

    override fun toJson(entity: GuideImageInfo): GuideJson {
        TODO()
    }
}
