/*
 * Builds a domain Retailer from place JSON, passing the address to AddressMapper, the GPS to
 * GpsMapper, the categories to PlaceCategoryMapper and the images to ImageMapper.
 */
package app.about.mapper

import app.converter.Transformer
import app.mapper.GpsMapper
import app.mapper.ImageMapper
import com.mitanix.component_about.data.json.entity.PlaceJson
import com.mitanix.component_about.domain.entity.PlaceIconType
import com.mitanix.component_about.domain.entity.Retailer

object PlaceMapper : Transformer<PlaceJson, Retailer> {
    /**
     * Missing categories become an empty list and a missing is_open becomes false, while a missing
     * address or image list stays null.
     */
    override fun toEntity(json: PlaceJson) = Retailer(
        json.id,
        json.name,
        json.content,
        json.annotation,
        json.phone,
        json.email,
        json.url,
        json.address?.let { AddressMapper.toEntity(it) },
        GpsMapper.toDomain(json.gps),
        json.places_categories?.map { PlaceCategoryMapper.toEntity(it) } ?: listOf(),
        json.is_open ?: false,
        try {
            // An icon name that matches no PlaceIconType after upper-casing makes valueOf throw,
            // and the place gets OTHER.
            PlaceIconType.valueOf(json.icon.uppercase())
        } catch (e: Exception) {
            PlaceIconType.OTHER
        },
        json.distance,
        json.enabled,
        json.facebook,
        json.retailer,
        json.images?.map { ImageMapper.toDomain(it) },
        priority = json.priority,
    )

    override fun toJson(entity: Retailer): PlaceJson {
        TODO()
    }
}
