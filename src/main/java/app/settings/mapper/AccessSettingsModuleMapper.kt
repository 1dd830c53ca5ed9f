package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.AccessSettingsModuleJson
import com.mitanix.component_settings.domain.entity.AccessSettingsModule

/**
 * Converts access module JSON into the domain entity. apply expects an AccessSettingsModuleJson
 * and throws ClassCastException for any other input.
 */
object AccessSettingsModuleMapper : Transformer {
    override fun apply(o: Any): Any = mapToDomain(o as AccessSettingsModuleJson)
    override fun invert(o: Any): Any = mapToJson(o as AccessSettingsModule)

    fun mapToDomain(json: AccessSettingsModuleJson): AccessSettingsModule {
        // For example, "3, 5" becomes [3, 5, 1, 2] and null becomes [1, 2]. A non-numeric entry
        // throws NumberFormatException. Duplicates are kept, so "1" yields [1, 1, 2].
        val lockCode = json.lock_code
            ?.split(",")
            ?.map { it.trim().toInt() }
            ?.toMutableList()
            ?: mutableListOf()
        // Codes 1 and 2 are always appended to the configured ones
        lockCode += listOf<Int>(1, 2)
        return AccessSettingsModule(
            enabled = json.enabled,
            lock_code = lockCode,
            elevators_precall_enabled = json.elevators_precall_enabled,
            elevators_precall_default = json.elevators_precall_default,
            single_badge_enabled = json.single_badge_enabled,
            single_badge_plastic_unknown = json.single_badge_plastic_unknown
        )
    }

    fun mapToJson(entity: AccessSettingsModule): AccessSettingsModuleJson {
        TODO()
    }
}
