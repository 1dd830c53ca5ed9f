/*
 * Converts ImageMetadata to and from a JSON object with Moshi, delegating the nested image object
 * to the ImageMetadataContent adapter obtained from the Moshi instance. Reading uses a one-bit
 * mask to track whether image appeared. That mask decides between the plain constructor and the
 * reflective defaults constructor.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<ImageMetadata>() {
    private val options: JsonReader.Options = JsonReader.Options.of("image")

    private val contentAdapter: JsonAdapter<ImageMetadataContent?> =
            moshi.adapter(ImageMetadataContent::class.java, emptySet(), "image")

    @Volatile
    private var constructorCache: Constructor<ImageMetadata>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ImageMetadata").append(')') }

    override fun fromJson(reader: JsonReader): ImageMetadata {
        reader.beginObject()
        var content: ImageMetadataContent? = null
        // Starts with every bit set. Bit 0 is cleared when image is read, even if its value is an
        // explicit null.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = contentAdapter.fromJson(reader)
                    mask = mask and (1L.inv().toInt())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 is clear: image was present, so its value goes straight to the
        // constructor.
        if (mask == 0xfffffffe.toInt()) {
            return ImageMetadata(
                    image = content
            )
        }
        val localConstructorVar: Constructor<ImageMetadata>? = constructorCache
        // For {} the mask stays -1, and the set bit 0 makes the defaults constructor give image
        // its default of null. The constructor is looked up once and cached.
        val localConstructor: Constructor<ImageMetadata> = localConstructorVar ?: ImageMetadata::class.java.getDeclaredConstructor(ImageMetadataContent::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorCache = it
        }
        return localConstructor.newInstance(content, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: ImageMetadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        contentAdapter.toJson(writer, value_.image)
        writer.endObject()
    }
}
