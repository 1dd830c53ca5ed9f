/*
 * Builds an AboutGalleryItem from gallery JSON and converts its file into an image through
 * ImageMapper.
 */
package app.about.mapper

import app.converter.Transformer
import app.mapper.ImageMapper
import com.mitanix.component_about.data.json.entity.GalleryJson
import com.mitanix.component_about.domain.entity.AboutGalleryItem

object GalleryMapper : Transformer<GalleryJson, AboutGalleryItem> {
    /**
     * The mapped image has the item's title written onto it, so both carry the same title; when
     * there is no file there is no image.
     */
    override fun toEntity(json: GalleryJson) = AboutGalleryItem(
        json.id,
        json.title,
        json.type,
        json.rank,
        json.file?.let { ImageMapper.toDomain(it).also { i -> i.title = json.title } }
    )

    override fun toJson(entity: AboutGalleryItem): GalleryJson {
        TODO()
    }
}
