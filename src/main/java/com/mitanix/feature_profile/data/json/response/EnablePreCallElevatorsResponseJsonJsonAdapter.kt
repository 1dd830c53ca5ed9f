/*
 * Reads and writes EnablePreCallElevatorsResponseJson as a JSON object whose only recognised key
 * is "data". The contents of that key go to Moshi's adapter for EnablePreCallElevators. Unknown
 * keys are skipped, so a body such as {"data":{...},"meta":1} still parses. Writing emits exactly
 * one "data" entry.
 */
package com.mitanix.feature_profile.data.json.response

import com.mitanix.feature_profile.domain.entity.EnablePreCallElevators
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnablePreCallElevatorsResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EnablePreCallElevatorsResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val elevatorsAdapter: JsonAdapter<EnablePreCallElevators> = moshi.adapter<EnablePreCallElevators>(EnablePreCallElevators::class.java, emptySet(),
            "data")

    /**
     * 21 prefix characters, 34 for the class name and one parenthesis give the capacity of 56.
     */
    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("EnablePreCallElevatorsResponseJson").append(')')
    }

    override fun fromJson(reader: JsonReader): EnablePreCallElevatorsResponseJson {
        var elevators: EnablePreCallElevators? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields 0 for "data" and -1 for any other key, so these two branches cover
            // every result.
            when (reader.selectName(options)) {
                0 -> {
                    elevators = elevatorsAdapter.fromJson(reader) ?: throw
                            // Error messages name the property "data_" while pointing at the JSON
                            // key "data".
                            Util.unexpectedNull("data_", "data", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EnablePreCallElevatorsResponseJson(
            data = elevators ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: EnablePreCallElevatorsResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        elevatorsAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
