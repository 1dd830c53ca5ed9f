/*
 * Reads and writes GetParkingSpotRequestJson as a JSON object with the required string keys from
 * and to, using one String adapter for both. Reading follows the same steps as the reservation
 * adapter. Unknown keys are skipped, an explicit null throws inside the loop, and a missing key
 * throws only after endObject.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetParkingSpotRequestJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetParkingSpotRequestJson>() {
    /**
     * The position of each name here is the index matched in the when of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "from",
        "to"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "from"
    )

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(")
        append("GetParkingSpotRequestJson")
        append(')')
    }

    override fun fromJson(reader: JsonReader): GetParkingSpotRequestJson {
        var from_: String? = null
        var to_: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> from_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "from",
                    "from",
                    reader
                )
                1 -> to_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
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

        // Both checks run only after the whole object is read. For example, a payload holding only
        // from passes the first check and fails here on to.
        val from = from_ ?: throw Util.missingProperty("from", "from", reader)
        val to = to_ ?: throw Util.missingProperty("to", "to", reader)

        return GetParkingSpotRequestJson(from, to)
    }

    /**
     * Writes both keys in from, to order; a null value throws instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: GetParkingSpotRequestJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        stringAdapter.toJson(writer, value.from)
        writer.name("to")
        stringAdapter.toJson(writer, value.to)
        writer.endObject()
    }
}
