/*
 * Builds a ContentBlock from its JSON form by copying the scalar fields by name and delegating the
 * nested lists, with photos going through ImageMapper and attachments through
 * ContentBlockAttachmentMapper.
 */
package app.mapper3

import app.mapper.ImageMapper
import app.converter.Transformer
import app.weather.ContentBlock
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson

object ContentBlockMapper : Transformer<ContentBlockJson, ContentBlock> {

    override fun toEntity(json: ContentBlockJson): ContentBlock {
        // A null photos or attachments list stays null rather than becoming empty; otherwise each
        // element is mapped in its original order.
        return ContentBlock(
            id = json.id,
            uuid = json.uuid,
            title = json.title,
            category = json.category,
            perex = json.perex,
            body = json.body,
            phoneNumber = json.phone_number,
            website = json.website,
            email = json.email,
            facebook = json.facebook,
            dashboard = json.dashboard,
            photos = json.photos?.map { ImageMapper.toDomain(it) },
            attachments = json.attachments?.map { ContentBlockAttachmentMapper.toEntity(it) }
        )
    }

    override fun toJson(entity: ContentBlock): ContentBlockJson {
        TODO()
    }
}
