/*
 * Copies the plate text, the default flag and the uuid between LicensePlateJson and LicensePlate
 * with no conversion or defaults, so encoding an entity and decoding the result gives back the
 * same field values.
 */
package app.access.mapping

import app.converter.Transformer
import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.mitanix.component_access.domain.entity.LicensePlate

object LicensePlateMapper : Transformer<LicensePlateJson, LicensePlate> {

    override fun toEntity(json: LicensePlateJson): LicensePlate = fromJson(json)

    fun fromJson(json: LicensePlateJson): LicensePlate {
        return LicensePlate(
            licensePlate = json.license_plate,
            default = json.default,
            uuid = json.uuid
        )
    }

    override fun toJson(entity: LicensePlate): LicensePlateJson {
        return LicensePlateJson(
            license_plate = entity.licensePlate,
            default = entity.default,
            uuid = entity.uuid
        )
    }
}
