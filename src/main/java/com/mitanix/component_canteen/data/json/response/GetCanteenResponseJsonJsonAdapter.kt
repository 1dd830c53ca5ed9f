/*
 * Converts GetCanteenResponseJson to and from a JSON object whose "canteen" key is handled by
 * Moshi's CanteenJson adapter; fromJson skips any other key and builds the wrapper directly.
 */
package com.mitanix.component_canteen.data.json.response

import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetCanteenResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetCanteenResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("canteen")

    /**
     * Fetched once per adapter instance and reused for every read and write.
     */
    private val canteenAdapter: JsonAdapter<CanteenJson> = moshi.adapter<CanteenJson>(CanteenJson::class.java,
            emptySet(), "canteen")

    override fun toJson(writer: JsonWriter, value_: GetCanteenResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("canteen")
        canteenAdapter.toJson(writer, value_.canteen)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetCanteenResponseJson {
        var canteen: CanteenJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A "canteen": null value throws unexpectedNull immediately, naming the field.
                    canteen = canteenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canteen", "canteen", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached after endObject; if the key never appeared, missingProperty is thrown instead of
        // an object being built.
        return GetCanteenResponseJson(
            canteen = canteen ?: throw Util.missingProperty("canteen", "canteen", reader)
        )
    }

    /**
     * 44 equals the 21 prefix chars, the 22-char type name and ')'.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GetCanteenResponseJson").append(')')
    }
}
