package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.SettingsGeneralJson
import com.mitanix.component_settings.domain.entity.SettingsGeneral

/**
 * Maps the general section one field to one field, and names match between JSON and domain.
 */
object SettingsGeneralMapper : Transformer {
    override fun apply(o: Any): Any = mapToDomain(o as SettingsGeneralJson)
    override fun invert(o: Any): Any = mapToJson(o as SettingsGeneral)

    /**
     * Nothing is validated or defaulted. Links, addresses, contact data and the allow_* flags
     * reach the domain exactly as received, so a field added to either side must be added here by
     * hand.
     */
    fun mapToDomain(json: SettingsGeneralJson): SettingsGeneral {
        return SettingsGeneral(
            app_family = json.app_family,
            app_tagline = json.app_tagline,
            apple_store_link = json.apple_store_link,
            complex_address = json.complex_address,
            complex_address_line_1 = json.complex_address_line_1,
            complex_address_line_2 = json.complex_address_line_2,
            complex_contact_phone = json.complex_contact_phone,
            data_studio_report = json.data_studio_report,
            developer_name = json.developer_name,
            gdpr_anonymization = json.gdpr_anonymization,
            google_play_link = json.google_play_link,
            support_email = json.support_email,
            allow_app_preview = json.allow_app_preview,
            allow_only_approved_domains = json.allow_only_approved_domains,
            allow_registration = json.allow_registration
        )
    }

    fun mapToJson(entity: SettingsGeneral): SettingsGeneralJson {
        TODO()
    }
}
