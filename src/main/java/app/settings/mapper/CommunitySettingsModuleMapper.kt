package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.CommunitySettingsModuleJson
import com.mitanix.component_settings.domain.entity.CommunitySettingsModule

/**
 * apply casts its argument to CommunitySettingsModuleJson, so any other type throws
 * ClassCastException.
 */
object CommunitySettingsModuleMapper : Transformer {
    override fun apply(o: Any): Any = mapToDomain(o as CommunitySettingsModuleJson)
    override fun invert(o: Any): Any = mapToJson(o as CommunitySettingsModule)

    /**
     * Only enabled is carried over. The shape matches BaseSettingsModuleMapper, but the domain
     * type is different.
     */
    fun mapToDomain(json: CommunitySettingsModuleJson): CommunitySettingsModule {
        return CommunitySettingsModule(
            enabled = json.enabled
        )
    }

    fun mapToJson(entity: CommunitySettingsModule): CommunitySettingsModuleJson {
        TODO()
    }
}
