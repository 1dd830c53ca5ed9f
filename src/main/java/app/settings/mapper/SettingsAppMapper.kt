package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.SettingsAppJson
import com.mitanix.component_settings.domain.entity.SettingsApp

/**
 * Maps the app section. minimal_android_version is copied without parsing or comparison.
 */
object SettingsAppMapper : Transformer {
    override fun apply(o: Any): Any = mapToDomain(o as SettingsAppJson)
    override fun invert(o: Any): Any = mapToJson(o as SettingsApp)

    fun mapToDomain(json: SettingsAppJson): SettingsApp {
        return SettingsApp(
            minimal_android_version = json.minimal_android_version
        )
    }

    fun mapToJson(entity: SettingsApp): SettingsAppJson {
        TODO()
    }
}
