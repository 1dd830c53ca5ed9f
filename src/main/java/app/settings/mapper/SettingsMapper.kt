/*
 * Maps the top-level settings response into the Settings entity by handing each section to its own
 * mapper. General goes to SettingsGeneralMapper, app to SettingsAppMapper, and modules to
 * SettingsModulesMapper.
 */
package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.response.SettingsDataResponseJson
import com.mitanix.component_settings.domain.entity.Settings

object SettingsMapper : Transformer<SettingsDataResponseJson, Settings> {
    override fun toEntity(json: SettingsDataResponseJson): Settings = mapToDomain(json)
    override fun toJson(entity: Settings): SettingsDataResponseJson = mapToJson(entity)

    fun mapToDomain(json: SettingsDataResponseJson): Settings {
        // Each section is optional: a null section stays null in the entity rather than failing,
        // so callers must cope with any combination of missing parts.
        return Settings(
            general = json.general?.let { SettingsGeneralMapper.mapToDomain(it) },
            app = json.app?.let { SettingsAppMapper.mapToDomain(it) },
            modules = json.modules?.let { SettingsModulesMapper.mapToDomain(it) }
        )
    }

    fun mapToJson(entity: Settings): SettingsDataResponseJson {
        TODO()
    }
}
