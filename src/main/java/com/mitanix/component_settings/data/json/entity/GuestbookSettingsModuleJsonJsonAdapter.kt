/*
 * Maps GuestbookSettingsModuleJson to and from a JSON object with one key, "enabled". fromJson
 * needs the reader positioned at the start of an object, because beginObject fails on any other
 * token. After endObject it leaves the reader just past the closing brace. The value goes through
 * the boxed-Boolean adapter, so true and false are read back as they were, and a null or missing
 * value is read back as null.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GuestbookSettingsModuleJsonJsonAdapter(moshi: com.squareup.moshi.Moshi) : JsonAdapter<com.mitanix.component_settings.data.json.entity.GuestbookSettingsModuleJson>() {
    public override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("GuestbookSettingsModuleJson").append(')') }

    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "enabled")

    override fun fromJson(reader: JsonReader): com.mitanix.component_settings.data.json.entity.GuestbookSettingsModuleJson {
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> enabled = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also passes over a whole nested object or array, so an unknown key
                    // with a structured value does not break the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GuestbookSettingsModuleJson(
            enabled = enabled
        )
    }

    override fun toJson(writer: JsonWriter,
            value_: com.mitanix.component_settings.data.json.entity.GuestbookSettingsModuleJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
