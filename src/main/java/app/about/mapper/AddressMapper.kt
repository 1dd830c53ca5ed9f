package app.about.mapper

import app.converter.Transformer
import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.component_about.domain.entity.Address as Address2

object AddressMapper : Transformer<AddressJson, Address2> {
    /**
     * Fields are passed by position, so their order must follow Address2's constructor parameters.
     */
    override fun toEntity(json: AddressJson) = Address2(
        json.street, json.descnumber, json.orientnumber, json.city, json.zip, json.country
    )

    override fun toJson(entity: Address2): AddressJson {
        TODO()
    }
}
