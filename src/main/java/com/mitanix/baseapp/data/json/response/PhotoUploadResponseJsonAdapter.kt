/*
 * Maps PhotoUploadResponse to and from a JSON object with one required key, image. An ImageJson
 * adapter is obtained from Moshi when the adapter is built, and it does all nested reading and
 * writing. fromJson ignores other keys. It throws unexpectedNull when image is null and
 * missingProperty when image is absent, the latter only after endObject. toJson writes the image
 * key alone.
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("ClassName", "unused", "DEPRECATION")
class PhotoUploadResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PhotoUploadResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("image")

    private val imageJsonAdapter: JsonAdapter<ImageJson> =
        moshi.adapter(
            ImageJson::class.java,
            emptySet(), "image"
        )

    /**
     * 41 comes from 21 prefix characters, 19 for PhotoUploadResponse and 1 for the parenthesis.
     */
    override fun toString(): String = StringBuilder(41)
        .append("GeneratedJsonAdapter(").append("PhotoUploadResponse")
        .append(')').toString()

    override fun fromJson(reader: JsonReader): PhotoUploadResponse {
        var image: ImageJson? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    image = imageJsonAdapter.fromJson(reader) ?:
                            throw unexpectedNull("image", "image", reader)
                }
                -1 -> {
                    // selectName returned -1 without consuming the name, so the name and its value
                    // are skipped together.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // image stays null only if the key was missing, since a null value already threw inside
        // the loop.
        return PhotoUploadResponse(
            image = image ?: throw Util.missingProperty("image", "image", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PhotoUploadResponse?) {
        // A null root value throws here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("image")
        imageJsonAdapter.toJson(writer, value_.image)

        writer.endObject()
    }
}
