/*
 * Wraps the JSON minimal Android version in the app settings entity without any conversion.
 * SettingsMapper calls mapToDomain only when the response's app section is non-null.
 */
package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.SettingsAppJson
import com.mitanix.component_settings.domain.entity.SettingsApp

object SettingsAppMapper : Transformer<SettingsAppJson, SettingsApp> {
    override fun toEntity(json: SettingsAppJson): SettingsApp = mapToDomain(json)
    override fun toJson(entity: SettingsApp): SettingsAppJson = mapToJson(entity)

    fun mapToDomain(json: SettingsAppJson): SettingsApp {
        return SettingsApp(
            minimalAndroidVersion = json.minimal_android_version
        )
    }

    fun mapToJson(entity: SettingsApp): SettingsAppJson {
        TODO()
    }
}
