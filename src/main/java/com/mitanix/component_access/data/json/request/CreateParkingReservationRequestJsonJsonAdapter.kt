/*
 * Reads and writes CreateParkingReservationRequestJson as a JSON object with three string keys:
 * spot_uuid, from and to. All three go through one shared String adapter. Reading keeps each value
 * in a nullable local and, after the object ends, checks that all three were seen, so the
 * constructor only ever gets non-null strings. Two failures are kept apart: a key present with
 * JSON null throws at once, while an absent key throws after endObject.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateParkingReservationRequestJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateParkingReservationRequestJson>() {
    /**
     * Indexes 0, 1 and 2 in the when branches follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "spot_uuid",
        "from",
        "to"
    )

    /**
     * One adapter serves all three keys because they share a type; the "spot_uuid" label only
     * appears in Moshi's lookup error text.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "spot_uuid"
    )

    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(")
        append("CreateParkingReservationRequestJson")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CreateParkingReservationRequestJson {
        var spot_uuid_: String? = null
        var from_: String? = null
        var to_: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here, naming the key and the reader's path, instead of
                // waiting for the missing-property check.
                0 -> spot_uuid_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "spot_uuid",
                    "spot_uuid",
                    reader
                )
                1 -> from_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "from",
                    "from",
                    reader
                )
                2 -> to_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "to",
                    "to",
                    reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"spot_uuid":"a","from":"b"} ends the loop with to_ still null, so the third
        // check throws missingProperty for to.
        val spot_uuid = spot_uuid_ ?: throw Util.missingProperty("spot_uuid", "spot_uuid", reader)
        val from = from_ ?: throw Util.missingProperty("from", "from", reader)
        val to = to_ ?: throw Util.missingProperty("to", "to", reader)

        return CreateParkingReservationRequestJson(spot_uuid, from, to)
    }

    override fun toJson(writer: JsonWriter, value: CreateParkingReservationRequestJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spot_uuid")
        stringAdapter.toJson(writer, value.spot_uuid)
        writer.name("from")
        stringAdapter.toJson(writer, value.from)
        writer.name("to")
        stringAdapter.toJson(writer, value.to)
        writer.endObject()
    }
}
