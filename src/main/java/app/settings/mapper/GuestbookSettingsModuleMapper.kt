package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.GuestbookSettingsModuleJson
import com.mitanix.component_settings.domain.entity.GuestbookSettingsModule

/**
 * Produces GuestbookSettingsModule rather than BaseSettingsModule, so guestbook cannot share the
 * base mapper.
 */
object GuestbookSettingsModuleMapper : Transformer {
    override fun apply(o: Any): Any = mapToDomain(o as GuestbookSettingsModuleJson)
    override fun invert(o: Any): Any = mapToJson(o as GuestbookSettingsModule)

    /**
     * enabled is copied as is.
     */
    fun mapToDomain(json: GuestbookSettingsModuleJson): GuestbookSettingsModule {
        return GuestbookSettingsModule(
            enabled = json.enabled
        )
    }

    fun mapToJson(entity: GuestbookSettingsModule): GuestbookSettingsModuleJson {
        TODO()
    }
}
