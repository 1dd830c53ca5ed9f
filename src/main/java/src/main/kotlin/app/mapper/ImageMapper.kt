package app.mapper

import app.converter.Transformer
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.domain.entity.Image

/**
 * Převaděč nad komponentní třídou [Image] domény a její náhradní reprezentací v podobě
 * [ImageJson], jako ekvivalent k typu *JSON* ze strany kontraktu s API.
 */
object ImageMapper : Transformer {
    /**
     * Any other type, including null, throws ClassCastException.
     */
    override fun apply(value: Any?): Any {
        return toDomain(value as ImageJson)
    }

    override fun invert(value: Any?): Any {
        return toJson(value as Image)
    }

    /**
     * Width, height and blur hash come from nested metadata. A missing metadata or image level
     * makes all three null.
     */
    fun toDomain(json: ImageJson) = with(json) {
        Image(
            uuid = uuid,

            url = url,

            id = id,

            thumbnailPattern = thumbnail_pattern,

            width = metadata?.image?.width,

            height = metadata?.image?.height,

            blurHash = metadata?.image?.blurhash
        )
    }

    fun toJson(entity: Image): ImageJson = TODO()
}
