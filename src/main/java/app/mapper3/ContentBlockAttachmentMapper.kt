/*
 * Converts attachment JSON from the dashboard feed into ContentBlockAttachment: file_name is
 * passed as name, and rank, uuid, url and thumbnail_pattern are passed by position in constructor
 * order.
 */
package app.mapper3

import app.converter.Transformer
import app.weather.ContentBlockAttachment
import com.mitanix.feature_dashboard.data.json.entity.ContentBlockAttachmentJson

object ContentBlockAttachmentMapper : Transformer<ContentBlockAttachmentJson, ContentBlockAttachment> {

    override fun toEntity(json: ContentBlockAttachmentJson): ContentBlockAttachment {
        return ContentBlockAttachment(name = json.file_name, json.rank, json.uuid, json.url, json.thumbnail_pattern)
    }

    override fun toJson(entity: ContentBlockAttachment): ContentBlockAttachmentJson {
        TODO()
    }
}
