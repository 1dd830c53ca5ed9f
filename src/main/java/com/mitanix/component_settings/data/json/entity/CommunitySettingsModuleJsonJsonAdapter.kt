/*
 * Reads and writes CommunitySettingsModuleJson as a JSON object whose only recognised key is
 * "enabled". The reader loop matches each name against a one-entry options table, so index 0 means
 * "enabled" and -1 means any other name, which is skipped together with its whole value. A missing
 * key leaves enabled null. When the key repeats, the last value wins, because each match
 * overwrites the variable.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CommunitySettingsModuleJsonJsonAdapter(moshi: com.squareup.moshi.Moshi) : JsonAdapter<com.mitanix.component_settings.data.json.entity.CommunitySettingsModuleJson>() {
    public override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("CommunitySettingsModuleJson").append(')') }

    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "enabled")

    override fun fromJson(reader: JsonReader): com.mitanix.component_settings.data.json.entity.CommunitySettingsModuleJson {
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> enabled = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CommunitySettingsModuleJson(
            enabled = enabled
        )
    }

    override fun toJson(writer: JsonWriter, value_: com.mitanix.component_settings.data.json.entity.CommunitySettingsModuleJson?) {
        if (value_ == null) {
            // Nulls are refused here, so wrapping this adapter with nullSafe() is the way to write
            // a null object.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
