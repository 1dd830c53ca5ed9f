/*
 * Converts between a JSON object and TutorialConfigJson with Moshi's streaming reader and writer.
 * fromJson matches each key against the prepared options, hands its value to a delegate adapter
 * built once from the Moshi instance, and skips unknown keys; toJson writes both fields back
 * through the same delegates. Neither field is required, so a missing key leaves it null.
 */
package com.mitanix.feature_tutorial.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TutorialConfigJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TutorialConfigJson>() {
    /**
     * The key order here fixes the indices 0 and 1 tested in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "enabled")

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    /**
     * Uses the boxed Boolean type so that a JSON null yields null.
     */
    private val enabledAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "enabled")

    /**
     * Capacity 40 matches the 21 + 18 + 1 characters appended.
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TutorialConfigJson").append(')')
    }

    public override fun fromJson(reader: JsonReader): TutorialConfigJson {
        var name: String? = null
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nameAdapter.fromJson(reader)
                1 -> enabled = enabledAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TutorialConfigJson(
            name = name,
            enabled = enabled,
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: TutorialConfigJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("enabled")
        enabledAdapter.toJson(writer, value.enabled)
        writer.endObject()
    }
}
