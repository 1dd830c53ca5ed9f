/*
 * Converts BaseSettingsModuleJson to and from a JSON object with the single key "enabled", using
 * Moshi's JsonReader and JsonWriter. fromJson walks the object's names, passes the one known name
 * to a shared boxed-Boolean adapter and skips every other name. toJson writes that key back. Both
 * methods rely on the options table and booleanAdapter, which are built once in the constructor.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BaseSettingsModuleJsonJsonAdapter(moshi: com.squareup.moshi.Moshi) : JsonAdapter<com.mitanix.component_settings.data.json.entity.BaseSettingsModuleJson>() {
    public override fun toString(): String = buildString(44) {
            // The capacity 44 is exactly the length of the result: 21 characters for the prefix,
            // 22 for the class name and 1 for the closing bracket.
            append("GeneratedJsonAdapter(").append("BaseSettingsModuleJson").append(')') }

    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "enabled")

    override fun fromJson(reader: JsonReader): com.mitanix.component_settings.data.json.entity.BaseSettingsModuleJson {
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
        return BaseSettingsModuleJson(
            enabled = enabled
        )
    }

    override fun toJson(writer: JsonWriter, value_: com.mitanix.component_settings.data.json.entity.BaseSettingsModuleJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
