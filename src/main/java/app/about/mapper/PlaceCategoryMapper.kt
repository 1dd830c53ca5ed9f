/*
 * Builds an AboutAmenity from place category JSON and resolves its icon name to a PlaceIconType.
 */
package app.about.mapper

import app.converter.Transformer
import com.mitanix.component_about.data.json.entity.PlaceCategoryJson
import com.mitanix.component_about.domain.entity.AboutAmenity
import com.mitanix.component_about.domain.entity.PlaceIconType

object PlaceCategoryMapper : Transformer<PlaceCategoryJson, AboutAmenity> {
    override fun toEntity(json: PlaceCategoryJson) = AboutAmenity(
        json.id,
        json.name,
        json.description,
        try {
            // Upper-casing lets lower-case names match. A null icon (through !!) or an unknown
            // name throws, and either case yields OTHER.
            PlaceIconType.valueOf(json.icon!!.uppercase())
        } catch (e: Exception) {
            PlaceIconType.OTHER
        }
    )

    override fun toJson(entity: AboutAmenity): PlaceCategoryJson {
        TODO()
    }
}
