/*
 * Converts the community module JSON into its domain entity by copying only the enabled flag.
 * toEntity forwards to mapToDomain, which SettingsModulesMapper calls for the community slot only
 * when that JSON object is present.
 */
package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.CommunitySettingsModuleJson
import com.mitanix.component_settings.domain.entity.CommunitySettingsModule

object CommunitySettingsModuleMapper : Transformer<CommunitySettingsModuleJson, CommunitySettingsModule> {
    override fun toEntity(json: CommunitySettingsModuleJson): CommunitySettingsModule = mapToDomain(json)
    override fun toJson(entity: CommunitySettingsModule): CommunitySettingsModuleJson = mapToJson(entity)

    fun mapToDomain(json: CommunitySettingsModuleJson): CommunitySettingsModule {
        return CommunitySettingsModule(
            enabled = json.enabled
        )
    }

    fun mapToJson(entity: CommunitySettingsModule): CommunitySettingsModuleJson {
        TODO()
    }
}
