/*
 * Converts ImageMetadataContent to and from a JSON object with Moshi. Reading collects each field
 * into a nullable local and builds the object only if all three were set, so no mask or reflective
 * constructor is needed here. Writing emits width, height and blurhash in that order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImageMetadataContentJsonAdapter(moshi: Moshi) : JsonAdapter<ImageMetadataContent>() {
    /**
     * This order must match the 0, 1 and 2 cases in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "blurhash")

    /**
     * Primitive int adapter, shared by width and height.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "width")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "blurhash")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ImageMetadataContent").append(')') }

    override fun fromJson(reader: JsonReader): ImageMetadataContent {
        reader.beginObject()
        var width: Int? = null
        var height: Int? = null
        var blurhash: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once for these non-null fields, and the
                // error names the property.
                0 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
                        reader)
                1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
                        reader)
                2 -> blurhash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blurhash",
                        "blurhash", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A name that never appeared leaves its local null and throws here. For example,
        // {"width":1,"height":2} fails on blurhash. A repeated name keeps its last value.
        return ImageMetadataContent(
                width = width ?: throw Util.missingProperty("width", "width", reader),
                height = height ?: throw Util.missingProperty("height", "height", reader),
                blurhash = blurhash ?: throw Util.missingProperty("blurhash", "blurhash", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ImageMetadataContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every field is written, since none can be null.
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("blurhash")
        stringAdapter.toJson(writer, value_.blurhash)
        writer.endObject()
    }
}
