/*
 * Converts ReservationLanguageJson to and from a two-key JSON object, using one nullable string
 * adapter for both label and language_id. Both properties are nullable, so reading never fails on
 * an absent or null key, and an empty object gives a value with both fields null.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReservationLanguageJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReservationLanguageJson>() {
    /**
     * Index 0 is label and 1 is language_id, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "language_id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "label")

    /**
     * Capacity 45 is the exact length of the result: 21 prefix characters, 23 for the class name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ReservationLanguageJson").append(')') }

    override fun toJson(writer: JsonWriter, value: ReservationLanguageJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject().run {
            name("label")
            stringAdapter.toJson(writer, value.label)
            name("language_id")
            stringAdapter.toJson(writer, value.language_id)
            endObject()
        }
    }

    override fun fromJson(reader: JsonReader): ReservationLanguageJson {
        var label: String? = null
        var language_id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> label = stringAdapter.fromJson(reader)
                1 -> language_id = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ReservationLanguageJson(
            label = label,
            language_id = language_id,
        )
    }
}
