package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.ParkingSettingsModuleJson
import com.mitanix.component_settings.domain.entity.ParkingSettingsModule

/**
 * Maps parking JSON field for field. apply throws ClassCastException unless given
 * ParkingSettingsModuleJson.
 */
object ParkingSettingsModuleMapper : Transformer {
    override fun apply(o: Any): Any = mapToDomain(o as ParkingSettingsModuleJson)
    override fun invert(o: Any): Any = mapToJson(o as ParkingSettingsModule)

    /**
     * All four values, including reservation_days_ahead, pass through unchecked, with no range
     * check or defaulting here.
     */
    fun mapToDomain(json: ParkingSettingsModuleJson): ParkingSettingsModule {
        return ParkingSettingsModule(
            enabled = json.enabled,
            guest_invitation = json.guest_invitation,
            reservation_days_ahead = json.reservation_days_ahead,
            count_widget_enabled = json.count_widget_enabled,
        )
    }

    fun mapToJson(entity: ParkingSettingsModule): ParkingSettingsModuleJson {
        TODO()
    }
}
