/*
 * Converts the guestbook module JSON into its domain entity by copying only the enabled flag.
 * toEntity forwards to mapToDomain, which SettingsModulesMapper calls for the guestbook slot only
 * when that JSON object is present.
 */
package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.GuestbookSettingsModuleJson
import com.mitanix.component_settings.domain.entity.GuestbookSettingsModule

object GuestbookSettingsModuleMapper : Transformer<GuestbookSettingsModuleJson, GuestbookSettingsModule> {
    override fun toEntity(json: GuestbookSettingsModuleJson): GuestbookSettingsModule = mapToDomain(json)
    override fun toJson(entity: GuestbookSettingsModule): GuestbookSettingsModuleJson = mapToJson(entity)

    fun mapToDomain(json: GuestbookSettingsModuleJson): GuestbookSettingsModule {
        return GuestbookSettingsModule(
            enabled = json.enabled
        )
    }

    fun mapToJson(entity: GuestbookSettingsModule): GuestbookSettingsModuleJson {
        TODO()
    }
}
