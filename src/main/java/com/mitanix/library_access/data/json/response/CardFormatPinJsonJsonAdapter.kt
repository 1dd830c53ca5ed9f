/*
 * Reads and writes CardFormatPinJson, matching its two keys by index and skipping any others. Both
 * fields are optional: a missing key or a JSON null leaves the property null, and no key is
 * required.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardFormatPinJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardFormatPinJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "length", "required"
    )

    /**
     * Uses the boxed Integer type, so the adapter can return null for a JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "length")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "required")

    /**
     * Duplicate keys overwrite, so {"length":4,"length":6} gives a length of 6.
     */
    override fun fromJson(reader: JsonReader): CardFormatPinJson {
        reader.beginObject()
        var length: Int? = null
        var required: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> length = nullableIntAdapter.fromJson(reader)
                1 -> required = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CardFormatPinJson(length = length, required = required)
    }

    /**
     * Writes both keys in a fixed order. A null length or required is emitted as a JSON null
     * value, subject to the writer's null handling.
     */
    override fun toJson(writer: JsonWriter,
        value: CardFormatPinJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("length")
        nullableIntAdapter.toJson(writer, value.length)
        writer.name("required")
        nullableBooleanAdapter.toJson(writer, value.required)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CardFormatPinJson)"
    }
}
