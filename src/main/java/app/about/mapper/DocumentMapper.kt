/*
 * Builds a domain Document from its JSON form and hands the nested file, when present, to
 * DocumentFileMapper.
 */
package app.about.mapper

import app.converter.Transformer
import com.mitanix.component_about.data.json.entity.DocumentJson
import com.mitanix.component_about.domain.entity.Document

object DocumentMapper : Transformer<DocumentJson, Document> {
    /**
     * A missing file leaves the document's file null; the other fields are copied as given.
     */
    override fun toEntity(json: DocumentJson) = Document(
        json.id,
        json.name,
        json.description,
        json.size,
        json.mime,
        json.file?.let { DocumentFileMapper.toEntity(it) }
    )

    override fun toJson(entity: Document): DocumentJson {
        TODO()
    }
}
