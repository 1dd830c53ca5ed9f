/*
 * Converts the top-level settings response to and from JSON with Moshi. fromJson walks the object,
 * hands the value under data to the nested payload adapter, skips other keys, and then requires
 * that data was both present and non-null. toJson writes the single data field back through the
 * same nested adapter.
 */
package com.mitanix.component_settings.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetSettingsResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetSettingsResponseJson>() {

    /**
     * selectName returns index 0 for the data key and -1 for any name not in this table.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<SettingsDataResponseJson> = moshi.adapter(SettingsDataResponseJson::class.java, emptySet(), "data")

    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").append("GetSettingsResponseJson").append(')') }

    override fun fromJson(reader: JsonReader): GetSettingsResponseJson {
        var data_: SettingsDataResponseJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A literal JSON null fails here at once, while an absent key fails only after
                    // the loop ends.
                    data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                }

                -1 -> {
                    // Unknown keys are dropped along with their values, so extra fields don't stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetSettingsResponseJson(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetSettingsResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
