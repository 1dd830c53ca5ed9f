/*
 * Reads and writes SettingsAppJson as a JSON object with the keys "minimal_android_version" and
 * "minimal_ios_version". Both values go through one shared String adapter, so they are kept as raw
 * text and are neither parsed nor compared here. fromJson starts both fields as null and
 * overwrites them as matching keys arrive. toJson writes them back in the same order.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SettingsAppJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SettingsAppJson>() {
    public override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("SettingsAppJson").append(')') }

    private val options: JsonReader.Options = JsonReader.Options.of("minimal_android_version", "minimal_ios_version")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "minimal_android_version")

    override fun fromJson(reader: JsonReader): SettingsAppJson {
        var minimalAndroidVersion: String? = null
        var minimalIosVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> minimalAndroidVersion = stringAdapter.fromJson(reader)
                // Example: {"minimal_ios_version":"15.0"} sets only this field, so the result has
                // minimal_android_version null and minimal_ios_version "15.0".
                1 -> minimalIosVersion = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SettingsAppJson(
            minimal_android_version = minimalAndroidVersion,
            minimal_ios_version = minimalIosVersion
        )
    }

    override fun toJson(writer: JsonWriter, value_: SettingsAppJson?) {
        // A null object throws here, while a null field is handed to the String adapter instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minimal_android_version")
        stringAdapter.toJson(writer, value_.minimal_android_version)
        writer.name("minimal_ios_version")
        stringAdapter.toJson(writer, value_.minimal_ios_version)
        writer.endObject()
    }
}
