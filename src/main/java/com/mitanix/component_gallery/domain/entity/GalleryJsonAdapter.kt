/*
 * Reads and writes Gallery as a JSON object with the keys images and initialPosition, handing each
 * value to an adapter taken from the given Moshi. fromJson records in a bit mask whether
 * initialPosition appeared, then builds Gallery directly or through the Kotlin defaults
 * constructor cached in constructorRef.
 */
package com.mitanix.component_gallery.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GalleryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Gallery>() {
    /**
     * Indexes match the when branches in fromJson: 0 is images, 1 is initialPosition.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("images", "initialPosition")

    private val imagesAdapter = moshi.adapter<List<Image>>(
        Types.newParameterizedType(List::class.java, Image::class.java),
        emptySet(),
        "images",
    )

    private val initialPositionAdapter = moshi.adapter<Int>(
        Int::class.java,
        emptySet(),
        "initialPosition",
    )

    @Volatile
    private var constructorRef: Constructor<Gallery>? = null

    override fun fromJson(reader: JsonReader): Gallery {
        var images: List<Image>? = null
        var initialPosition = 0
        // Bit 1 is cleared once initialPosition has been read
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys fall to the else branch and are skipped with their values, so extra
            // fields are tolerated.
            when (reader.selectName(options)) {

                // An explicit JSON null for images fails at once; a missing images key is only
                // reported after the loop.
                0 -> images = imagesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("images", "images", reader)

                1 -> {
                    initialPosition = initialPositionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("initialPosition", "initialPosition", reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Equal only when initialPosition was read, e.g. -1 and 0xfffffffd gives 0xfffffffd;
        // otherwise mask is still -1.
        if (mask == 0xfffffffd.toInt()) {
            return Gallery(
                images = images ?: throw Util.missingProperty("images", "images", reader),
                initialPosition = initialPosition,
            )
        }

        // Missing initialPosition: use the synthetic defaults constructor
        val localConstructor = constructorRef
            ?: Gallery::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // A mask of -1 keeps bit 1 set, so the constructor substitutes initialPosition's declared
        // default of 0.
        return localConstructor.newInstance(
            images ?: throw Util.missingProperty("images", "images", reader),
            initialPosition,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: Gallery?) {
        // Null values are rejected here; callers needing null support wrap the adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)

        writer.name("initialPosition")
        initialPositionAdapter.toJson(writer, value.initialPosition)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Gallery)"
}
