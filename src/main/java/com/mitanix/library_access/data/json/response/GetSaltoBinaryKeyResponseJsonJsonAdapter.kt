/*
 * Reads and writes GetSaltoBinaryKeyResponseJson as a JSON object whose only recognised key is
 * "data". The nested value is handed to a BinaryKeyJson adapter obtained from Moshi at
 * construction, so this class only manages the outer object, the presence check and the skipping
 * of other keys.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetSaltoBinaryKeyResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetSaltoBinaryKeyResponseJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<BinaryKeyJson> =
        moshi.adapter(BinaryKeyJson::class.java, emptySet(), "data")

    override fun toJson(writer: JsonWriter, value_: GetSaltoBinaryKeyResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetSaltoBinaryKeyResponseJson {
        var data_: BinaryKeyJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data_ = dataAdapter.fromJson(reader)
                    // A JSON null under data is rejected, since the property cannot hold null.
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped name and value together so the reader stays
                    // positioned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        return GetSaltoBinaryKeyResponseJson(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toString(): String {
        // The capacity 51 is the final label's length: 21 characters of prefix, 29 of class name
        // and one closing parenthesis.
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("GetSaltoBinaryKeyResponseJson").append(')')
        }
    }
}
