/*
 * Reads and writes CardDetailJson as a JSON object with ten fixed keys. Eight string fields share
 * one String adapter, and the two untyped fields share one Any adapter. Both adapters come from
 * the given Moshi. fromJson sets a local for each recognised key and passes all ten to the
 * constructor. No default handling is needed because the class declares no defaults. toJson writes
 * the keys back in the same order as options.
 */
package com.mitanix.component_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardDetailJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardDetailJson>() {
    /**
     * The position of each name is the index that selectName returns, and it must match the
     * numbered branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "uuid",
            "card_number",
            "type",
            "state",
            "provider",
            "facility_code",
            "device",
            "serial_number",
            "created_at",
            "updated_at",
        )

    /**
     * One adapter serves every String field; the "uuid" name only labels it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * Moshi's Object adapter yields maps, lists, strings, doubles, booleans or null, so any JSON
     * shape is accepted for device and serial_number.
     */
    private val objectAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "device")

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("CardDetailJson").append(')')
        }

    /**
     * A key that is missing leaves its field null. A key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): CardDetailJson {
        var uuid: String? = null
        var card_number: String? = null
        var type: String? = null
        var state: String? = null
        var provider: String? = null
        var facility_code: String? = null
        var device: Any? = null
        var serial_number: Any? = null
        var created_at: String? = null
        var updated_at: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uuid = stringAdapter.fromJson(reader)
                1 -> card_number = stringAdapter.fromJson(reader)
                2 -> type = stringAdapter.fromJson(reader)
                3 -> state = stringAdapter.fromJson(reader)
                4 -> provider = stringAdapter.fromJson(reader)
                5 -> facility_code = stringAdapter.fromJson(reader)
                6 -> device = objectAdapter.fromJson(reader)
                7 -> serial_number = objectAdapter.fromJson(reader)
                8 -> created_at = stringAdapter.fromJson(reader)
                9 -> updated_at = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All ten values go straight to the primary constructor, because every field is nullable
        // and none has a default.
        return CardDetailJson(
            uuid,
            card_number,
            type,
            state,
            provider,
            facility_code,
            device,
            serial_number,
            created_at,
            updated_at,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CardDetailJson?,
    ) {
        if (value == null) {
            // Writing a null top-level value throws rather than emitting JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten names are written on every call, in the options order. How nulls appear is left
        // to the field adapters and the writer.
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("card_number")
        stringAdapter.toJson(writer, value.card_number)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("provider")
        stringAdapter.toJson(writer, value.provider)
        writer.name("facility_code")
        stringAdapter.toJson(writer, value.facility_code)
        writer.name("device")
        objectAdapter.toJson(writer, value.device)
        writer.name("serial_number")
        objectAdapter.toJson(writer, value.serial_number)
        writer.name("created_at")
        stringAdapter.toJson(writer, value.created_at)
        writer.name("updated_at")
        stringAdapter.toJson(writer, value.updated_at)
        writer.endObject()
    }
}
