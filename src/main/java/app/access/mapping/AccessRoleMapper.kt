/*
 * Copies fields one to one between the snake_case AccessRoleJson and the AccessRole entity. The
 * nested destination system goes to DestinationSystemMapper in both directions and stays null when
 * it is absent.
 */
package app.access.mapping

import app.converter.Transformer
import com.mitanix.component_access.data.json.entity.AccessRoleJson
import com.mitanix.component_access.domain.entity.AccessRole

object AccessRoleMapper : Transformer<AccessRoleJson, AccessRole> {

    override fun toEntity(json: AccessRoleJson): AccessRole = fromJson(json)

    fun fromJson(json: AccessRoleJson): AccessRole {
        return AccessRole(
            id = json.id,
            name = json.name,
            levels = json.levels,
            siteId = json.site_id,
            isDefault = json.is_default,
            destinationSystem = json.destination_system?.let { DestinationSystemMapper.fromJson(it) }
        )
    }

    override fun toJson(entity: AccessRole): AccessRoleJson {
        return AccessRoleJson(
            id = entity.id,
            name = entity.name,
            levels = entity.levels?.filterIsInstance<String>(),
            site_id = entity.siteId,
            is_default = entity.isDefault,
            destination_system = entity.destinationSystem?.let { DestinationSystemMapper.toJson(it) }
        )
    }
}
