/*
 * Copies the four parking JSON fields one-to-one into the domain entity, with no parsing, defaults
 * or validation. SettingsModulesMapper invokes mapToDomain only when the parking JSON is non-null.
 */
package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.ParkingSettingsModuleJson
import com.mitanix.component_settings.domain.entity.ParkingSettingsModule

/**
 * Maps parking JSON field for field.
 */
object ParkingSettingsModuleMapper : Transformer<ParkingSettingsModuleJson, ParkingSettingsModule> {
    override fun toEntity(json: ParkingSettingsModuleJson): ParkingSettingsModule = mapToDomain(json)
    override fun toJson(entity: ParkingSettingsModule): ParkingSettingsModuleJson = mapToJson(entity)

    fun mapToDomain(json: ParkingSettingsModuleJson): ParkingSettingsModule {
        // Values such as reservation_days_ahead reach the entity exactly as received, so range
        // checks must happen elsewhere.
        return ParkingSettingsModule(
            enabled = json.enabled,
            guestInvitation = json.guest_invitation,
            reservationDaysAhead = json.reservation_days_ahead,
            countWidgetEnabled = json.count_widget_enabled,
        )
    }

    fun mapToJson(entity: ParkingSettingsModule): ParkingSettingsModuleJson {
        TODO()
    }
}
