package app.mapper

import app.converter.Transformer
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.domain.entity.Image

/**
 * Převaděč nad komponentní třídou [Image] domény a její náhradní reprezentací v podobě
 * [ImageJson], jako ekvivalent k typu *JSON* ze strany kontraktu s API.
 */
object ImageMapper : Transformer<ImageJson, Image> {
    /**
     * Any other type, including null, throws ClassCastException.
     */
    override fun toEntity(json: ImageJson): Image = toDomain(json)


    /**
     * Width, height and blur hash come from nested metadata. A missing metadata or image level
     * makes all three null.
     */
    fun toDomain(json: ImageJson) = with(json) {
        Image(
            uuid = uuid,

            url = url,

            imageId = id,

            thumbnailPattern = thumbnail_pattern,

            width = metadata?.image?.width,

            height = metadata?.image?.height,

            blurHash = metadata?.image?.blurhash
        )
    }

    override fun toJson(entity: Image): ImageJson = TODO()
}
