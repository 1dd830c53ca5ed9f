/*
 * Builds the SettingsModules entity by sending each module's JSON to the matching mapper and
 * collecting the results into one object. This mapper is invoked from SettingsMapper for the
 * response's modules section. It keeps no state of its own; every call depends only on the JSON it
 * is given.
 */
package app.settings.mapper

import app.converter.Transformer
import com.mitanix.component_settings.data.json.entity.SettingsModulesJson
import com.mitanix.component_settings.domain.entity.SettingsModules

object SettingsModulesMapper : Transformer<SettingsModulesJson, SettingsModules> {
    override fun toEntity(json: SettingsModulesJson): SettingsModules = mapToDomain(json)
    override fun toJson(entity: SettingsModules): SettingsModulesJson = mapToJson(entity)

    fun mapToDomain(json: SettingsModulesJson): SettingsModules {
        // Slots that carry only an enabled flag share BaseSettingsModuleMapper, while access,
        // community, guestbook, parking and tutorial use dedicated mappers. A null JSON module
        // leaves its slot null, so an absent module stays distinguishable from one present with
        // enabled false. The tutorial map becomes a list of TutorialFeature values, skipping
        // entries that are false or whose key findEnumConstant does not resolve.
        return SettingsModules(
            access = json.access?.let { AccessSettingsModuleMapper.mapToDomain(it) },
            community = json.community?.let { CommunitySettingsModuleMapper.mapToDomain(it) },
            events = json.events?.let { BaseSettingsModuleMapper.mapToDomain(it) },
            facilityReports = json.facility_reports?.let { BaseSettingsModuleMapper.mapToDomain(it) },
            forumsAndMarket = json.forums_and_market?.let { BaseSettingsModuleMapper.mapToDomain(it) },
            guestbook = json.guestbook?.let { GuestbookSettingsModuleMapper.mapToDomain(it) },
            news = json.news?.let { BaseSettingsModuleMapper.mapToDomain(it) },
            parking = json.parking?.let { ParkingSettingsModuleMapper.mapToDomain(it) },
            reservations = json.reservations?.let { BaseSettingsModuleMapper.mapToDomain(it) },
            specialOffers = json.special_offers?.let { BaseSettingsModuleMapper.mapToDomain(it) },
            transport = json.transport?.let { BaseSettingsModuleMapper.mapToDomain(it) },
            tutorial = json.tutorial?.let { TutorialSettingsModuleMapper.mapToDomain(it) },
        )
    }

    fun mapToJson(entity: SettingsModules): SettingsModulesJson {
        TODO()
    }
}
