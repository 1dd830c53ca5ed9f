/*
 * Reads and writes CardMetaJson, mapping default_card_number and pin to their properties and
 * skipping unknown keys. Neither key is required, so an empty object {} yields both fields as
 * null.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardMetaJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardMetaJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "default_card_number", "pin"
    )

    /**
     * One nullable String adapter serves both fields, since both are optional strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "defaultCardNumber")

    /**
     * Accepts keys in any order. Names that selectName cannot match return -1 and are skipped
     * along with their values.
     */
    override fun fromJson(reader: JsonReader): CardMetaJson {
        reader.beginObject()
        var defaultCardNumber: String? = null
        var pin: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> defaultCardNumber = nullableStringAdapter.fromJson(reader)
                1 -> pin = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CardMetaJson(defaultCardNumber = defaultCardNumber, pin = pin)
    }

    /**
     * Always emits default_card_number and then pin, the same names fromJson matches, so the
     * output reads back unchanged.
     */
    override fun toJson(writer: JsonWriter,
        value: CardMetaJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default_card_number")
        nullableStringAdapter.toJson(writer, value.defaultCardNumber)
        writer.name("pin")
        nullableStringAdapter.toJson(writer, value.pin)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CardMetaJson)"
    }
}
