package app.settings.mapper

import app.converter.Transformer
import app.util.enumValueOfOrNull
import com.mitanix.component_settings.domain.entity.TutorialFeature
import com.mitanix.component_settings.domain.entity.TutorialSettingsModule

/**
 * Tutorial settings arrive as a map of feature name to flag. The cast in apply is unchecked, so
 * key and value types are not verified.
 */
object TutorialSettingsModuleMapper : Transformer {
    override fun apply(o: Any): Any = mapToDomain(o as Map<String, Boolean>)
    override fun invert(o: Any): Any = mapToJson(o as TutorialSettingsModule)

    fun mapToDomain(json: Map<String, Boolean>): TutorialSettingsModule {
        // Only keys set to true that name a TutorialFeature are kept. A false flag or an unknown
        // key is dropped, and an empty map gives an empty feature list.
        return json.entries
            .filter { it.value && TutorialFeature::class.enumValueOfOrNull(it.key) != null  }
            .map { TutorialFeature.valueOf(it.key.uppercase()) }
            .let { TutorialSettingsModule(it) }

    }

    fun mapToJson(entity: TutorialSettingsModule): Map<String, Boolean> {
        TODO()
    }
}
