package app.settings.mapper

import app.converter.Transformer
import app.util.findEnumConstant
import com.mitanix.component_settings.domain.entity.TutorialFeature
import com.mitanix.component_settings.domain.entity.TutorialSettingsModule

/**
 * Tutorial settings arrive as a map of feature name to flag. Generics are erased, so
 * key and value types are not verified.
 */
object TutorialSettingsModuleMapper : Transformer<Map<String, Boolean>, TutorialSettingsModule> {
    override fun toEntity(json: Map<String, Boolean>): TutorialSettingsModule = mapToDomain(json)
    override fun toJson(entity: TutorialSettingsModule): Map<String, Boolean> = mapToJson(entity)

    fun mapToDomain(json: Map<String, Boolean>): TutorialSettingsModule {
        // Only keys set to true that name a TutorialFeature are kept. A false flag or an unknown
        // key is dropped, and an empty map gives an empty feature list.
        return json.entries
            .filter { it.value && TutorialFeature::class.findEnumConstant(it.key) != null  }
            .map { TutorialFeature.valueOf(it.key.uppercase()) }
            .let { TutorialSettingsModule(it) }

    }

    fun mapToJson(entity: TutorialSettingsModule): Map<String, Boolean> {
        TODO()
    }
}
