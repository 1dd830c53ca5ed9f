/*
 * Builds the AvailableCards entity from its JSON counterpart field by field, with toEntity
 * forwarding to fromJson.
 */
package app.access.mapping

import app.converter.Transformer
import com.mitanix.component_access.data.json.entity.AvailableCardsJson
import com.mitanix.component_access.domain.entity.AvailableCards

object AvailableCardsMapper : Transformer<AvailableCardsJson, AvailableCards> {

    override fun toEntity(json: AvailableCardsJson): AvailableCards = fromJson(json)

    /**
     * A missing available_virtual count becomes 0. No other field gets a default here, so a null
     * anywhere else reaches the entity unchanged.
     */
    fun fromJson(json: AvailableCardsJson): AvailableCards {
        return AvailableCards(
            assignedPhysical = json.assigned_physical,
            assignedVirtual = json.assigned_virtual,
            availablePhysical = json.available_physical,
            availableVirtual = json.available_virtual ?: 0,
            companyName = json.company_name,
            companyUuid = json.company_uuid,
            delegatedPhysical = json.delegated_physical,
            delegatedVirtual = json.delegated_virtual,
            externalCompanyId = json.external_company_id
        )
    }

    override fun toJson(entity: AvailableCards): AvailableCardsJson {
        throw NotImplementedError()
    }
}
