/*
 * Turns the access-module JSON into its domain entity. The comma-separated lock code string is
 * parsed into integers, and the other fields are copied across unchanged. toEntity simply forwards
 * to mapToDomain.
 */
package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.AccessSettingsModuleJson
import com.mitanix.component_settings.domain.entity.AccessSettingsModule

/**
 * Converts access module JSON into the domain entity.
 */
object AccessSettingsModuleMapper : Transformer<AccessSettingsModuleJson, AccessSettingsModule> {
    override fun toEntity(json: AccessSettingsModuleJson): AccessSettingsModule = mapToDomain(json)
    override fun toJson(entity: AccessSettingsModule): AccessSettingsModuleJson = mapToJson(entity)

    fun mapToDomain(json: AccessSettingsModuleJson): AccessSettingsModule {
        // A null or blank lock_code gives an empty mutable list. Otherwise each comma-separated
        // piece is trimmed and parsed, so "3, 7" becomes [3, 7] and then [3, 7, 1, 2]. A
        // non-numeric or empty piece, as in "3,,7", makes toInt throw NumberFormatException.
        val lockCode = json.lock_code
            ?.takeIf { it.isNotBlank() }
            ?.split(",")
            ?.map { it.trim().toInt() }
            ?.toMutableList()
            ?: mutableListOf()
        // Codes 1 and 2 are always appended to the configured ones
        lockCode += listOf<Int>(1, 2)
        // Duplicates are not removed: a lock_code of "2" yields [2, 1, 2].
        return AccessSettingsModule(
            enabled = json.enabled,
            lockCodes = lockCode,
            elevatorsPrecallEnabled = json.elevators_precall_enabled,
            elevatorsPrecallDefault = json.elevators_precall_default,
            singleBadgeEnabled = json.single_badge_enabled,
            singleBadgePlasticUnknown = json.single_badge_plastic_unknown
        )
    }

    fun mapToJson(entity: AccessSettingsModule): AccessSettingsModuleJson {
        TODO()
    }
}
