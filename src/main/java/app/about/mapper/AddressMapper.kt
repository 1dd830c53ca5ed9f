package app.about.mapper

import app.converter.Transformer
import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.component_about.domain.entity.Address

object AddressMapper : Transformer<AddressJson, Address> {
    /**
     * Fields are passed by position, so their order must follow Address's constructor parameters.
     */
    override fun toEntity(json: AddressJson) = Address(
        json.street, json.descnumber, json.orientnumber, json.city, json.zip, json.country
    )

    override fun toJson(entity: Address): AddressJson {
        TODO()
    }
}
