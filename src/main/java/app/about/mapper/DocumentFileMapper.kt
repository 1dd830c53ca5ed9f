/*
 * Copies a document file's id, uuid, url and thumbnail pattern from JSON into the domain
 * DocumentFile in constructor order, passing nulls through; DocumentMapper uses it for a
 * document's file.
 */
package app.about.mapper

import app.converter.Transformer
import com.mitanix.component_about.data.json.entity.DocumentFileJson
import com.mitanix.component_about.domain.entity.DocumentFile

object DocumentFileMapper : Transformer<DocumentFileJson, DocumentFile> {
    override fun toEntity(json: DocumentFileJson) = DocumentFile(
        json.id,
        json.uuid,
        json.url,
        json.thumbnail_pattern
    )

    override fun toJson(entity: DocumentFile): DocumentFileJson {
        TODO()
    }
}
