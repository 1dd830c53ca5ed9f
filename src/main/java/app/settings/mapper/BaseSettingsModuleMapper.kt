/*
 * Builds the domain entity for modules that carry only an enabled flag, copying that one flag from
 * the JSON.
 */
package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.BaseSettingsModuleJson
import com.mitanix.component_settings.domain.entity.BaseSettingsModule

object BaseSettingsModuleMapper : Transformer<BaseSettingsModuleJson, BaseSettingsModule> {
    override fun toEntity(json: BaseSettingsModuleJson): BaseSettingsModule = mapToDomain(json)
    override fun toJson(entity: BaseSettingsModule): BaseSettingsModuleJson = mapToJson(entity)

    /**
     * SettingsModulesMapper reuses this for seven module slots, from events through transport, so
     * any change here affects all of them at once.
     */
    fun mapToDomain(json: BaseSettingsModuleJson): BaseSettingsModule {
        return BaseSettingsModule(
            enabled = json.enabled
        )
    }

    fun mapToJson(entity: BaseSettingsModule): BaseSettingsModuleJson {
        TODO()
    }
}
