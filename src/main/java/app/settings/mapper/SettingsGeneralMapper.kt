/*
 * Copies the general settings JSON field by field into the SettingsGeneral entity, without
 * parsing, defaults or checks, so links, addresses and flags arrive exactly as sent.
 * SettingsMapper calls mapToDomain only when the general section is present.
 */
package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.SettingsGeneralJson
import com.mitanix.component_settings.domain.entity.SettingsGeneral

object SettingsGeneralMapper : Transformer<SettingsGeneralJson, SettingsGeneral> {
    override fun toEntity(json: SettingsGeneralJson): SettingsGeneral = mapToDomain(json)
    override fun toJson(entity: SettingsGeneral): SettingsGeneralJson = mapToJson(entity)

    fun mapToDomain(json: SettingsGeneralJson): SettingsGeneral {
        // Each snake_case JSON name maps to its camelCase counterpart. A field added to the JSON
        // class but not listed in this call is dropped during mapping, and a field added to the
        // entity must also be filled here.
        return SettingsGeneral(
            appFamily = json.app_family,
            appTagline = json.app_tagline,
            appleStoreLink = json.apple_store_link,
            complexAddress = json.complex_address,
            complexAddressLine1 = json.complex_address_line_1,
            complexAddressLine2 = json.complex_address_line_2,
            complexContactPhone = json.complex_contact_phone,
            dataStudioReport = json.data_studio_report,
            developerName = json.developer_name,
            gdprAnonymization = json.gdpr_anonymization,
            googlePlayLink = json.google_play_link,
            supportEmail = json.support_email,
            allowAppPreview = json.allow_app_preview,
            allowOnlyApprovedDomains = json.allow_only_approved_domains,
            allowRegistration = json.allow_registration
        )
    }

    fun mapToJson(entity: SettingsGeneral): SettingsGeneralJson {
        TODO()
    }
}
