/*
 * Builds a domain GuideAttachment from its JSON form; GuideMapper applies it to each attachment of
 * a guide.
 */
package app.about.mapper

import app.converter.Transformer
import app.mapper.ImageMapper
import com.mitanix.component_about.data.json.entity.GuideAttachmentJson
import com.mitanix.component_about.domain.entity.GuideAttachment

object GuideAttachmentMapper : Transformer<GuideAttachmentJson, GuideAttachment> {
    /**
     * file_id goes through ImageMapper only when present, and null is passed otherwise; id,
     * file_name, rank and about_guide_id are copied unchanged.
     */
    override fun toEntity(json: GuideAttachmentJson) = GuideAttachment(
        json.id, json.file_name,
        json.rank,
        json.file_id?.let { ImageMapper.toDomain(it) },
        json.about_guide_id
    )

    override fun toJson(entity: GuideAttachment): GuideAttachmentJson {
        TODO()
    }

}
