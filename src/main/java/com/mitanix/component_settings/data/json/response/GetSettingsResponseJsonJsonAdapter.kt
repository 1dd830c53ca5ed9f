package com.mitanix.component_settings.data.json.response

import adapterutil.AdapterUtil
import collections.EmptySets
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetSettingsResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetSettingsResponseJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<SettingsDataResponseJson> = moshi.adapter(SettingsDataResponseJson::class.java, EmptySets.emptySet(), "data")

    /**
     * Capacity 45 fits the result exactly: 21 + 23 + 1 characters.
     */
    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").append("GetSettingsResponseJson").append(')') }

    override fun fromJson(reader: JsonReader): GetSettingsResponseJson {
        var data_: SettingsDataResponseJson? = null
        reader.c()
        while (reader.i()) {
            when (reader.V(options)) {
                0 -> {
                    // An explicit null for "data" fails here instead of reaching the non-null
                    // field.
                    data_ = dataAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("data_", "data", reader)
                }

                -1 -> {
                    reader.h0()
                    reader.q0()
                }
            }
        }
        reader.f()
        // Ending the object without any "data" value throws, since the field has no default.
        return GetSettingsResponseJson(
            data = data_ ?: throw AdapterUtil.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetSettingsResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Only the single "data" name is written; it is always present on a built value.
        writer.d()
        writer.o("data")
        dataAdapter.toJson(writer, value_.data)
        writer.k()
    }
}
