/*
 * Builds a domain Contact from its JSON form and copies the id, name, text and contact fields as
 * they are.
 */
package app.about.mapper

import app.converter.Transformer
import app.mapper.ImageMapper
import com.mitanix.component_about.data.json.entity.ContactJson
import com.mitanix.component_about.domain.entity.Contact

object ContactMapper : Transformer<ContactJson, Contact> {
    /**
     * Only the image is converted, through ImageMapper and only when present; otherwise it stays
     * null.
     */
    override fun toEntity(json: ContactJson) = Contact(
        json.id,
        json.name,
        json.description,
        json.profession,
        json.phone,
        json.email,
        json.image?.let { ImageMapper.toDomain(it) }
    )

    override fun toJson(entity: Contact): ContactJson {
        TODO()
    }
}
