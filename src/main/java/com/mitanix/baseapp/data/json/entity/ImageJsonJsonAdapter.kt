/*
 * Converts ImageJson to and from a JSON object with Moshi. Reading hands each known value to a
 * delegate adapter and clears one mask bit per field seen. The mask then chooses between the plain
 * constructor and a defaults constructor found by reflection. Writing always emits all five names
 * in a fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ImageJson>() {
    /**
     * The order of these names fixes the indexes that selectName returns in fromJson, so the cases
     * 0 to 4 there must follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "url", "thumbnail_pattern",
            "metadata")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

    private val metadataAdapter: JsonAdapter<ImageMetadata?> = moshi.adapter(ImageMetadata::class.java, emptySet(),
            "metadata")

    /**
     * Set by the first fromJson call that lacks a field, and reused after that; volatile so that
     * other threads see the stored value.
     */
    @Volatile
    private var constructorCache: Constructor<ImageJson>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ImageJson").append(')')
    }

    override fun fromJson(reader: JsonReader): ImageJson {
        reader.beginObject()
        var id: Long? = null
        var uuid: String? = null
        var url: String? = null
        var thumbnailPattern: String? = null
        var metadata: ImageMetadata? = null
        // All bits start set. Bit n is cleared once the field at index n is read, even if its
        // value is an explicit null.
        var mask = -1
        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped with their value.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    mask = mask and (1L.inv().toInt())
                }
                1 -> {
                    uuid = stringAdapter.fromJson(reader)
                    mask = mask and (2L.inv().toInt())
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and (4L.inv().toInt())
                }
                3 -> {
                    thumbnailPattern = stringAdapter.fromJson(reader)
                    mask = mask and (8L.inv().toInt())
                }
                4 -> {
                    metadata = metadataAdapter.fromJson(reader)
                    mask = mask and (16L.inv().toInt())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means bits 0 to 4 are all clear, so every field appeared and the plain
        // constructor can be used.
        if (mask == 0xffffffe0.toInt()) {
            return ImageJson(
                id = id,
                uuid = uuid,
                url = url,
                thumbnail_pattern = thumbnailPattern,
                metadata = metadata
            )
        }
        val localConstructorVar: Constructor<ImageJson>? = constructorCache
        // The defaults constructor takes the arguments, then the mask, then a marker, and each set
        // bit makes its parameter use the default. For example, if only id and url are present the
        // mask is 0xfffffffa, so bits 1, 3 and 4 pick defaults for uuid, thumbnail_pattern and
        // metadata.
        val localConstructor: Constructor<ImageJson> = localConstructorVar ?: ImageJson::class.java.getDeclaredConstructor(Long::class.javaObjectType, String::class.java, String::class.java, String::class.java, ImageMetadata::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorCache = it
        }
        return localConstructor.newInstance(id, uuid, url, thumbnailPattern, metadata, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: ImageJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("thumbnail_pattern")
        stringAdapter.toJson(writer, value_.thumbnail_pattern)
        writer.name("metadata")
        metadataAdapter.toJson(writer, value_.metadata)
        writer.endObject()
    }
}
