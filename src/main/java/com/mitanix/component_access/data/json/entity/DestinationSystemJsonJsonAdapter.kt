/*
 * Converts DestinationSystemJson to and from a JSON object with the keys connection_identifier and
 * id. Both properties are non-null, so fromJson rejects an explicit JSON null as soon as it reads
 * one and rejects a missing key after the object closes. Unknown keys are skipped. writeJson
 * writes both keys, and a null value throws.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DestinationSystemJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DestinationSystemJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("connection_identifier", "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "connection_identifier")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("DestinationSystemJson").append(')')
    }

    override fun toJson(writer: JsonWriter, value: DestinationSystemJson?) {
        writeJson(writer, value)
    }

    override fun fromJson(reader: JsonReader): DestinationSystemJson {
        var connectionIdentifier: String? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails here through unexpectedNull, while an absent key leaves
                // the variable null and fails only after endObject.
                0 -> connectionIdentifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connection_identifier", "connection_identifier", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            }
        }
        reader.endObject()
        // Reaching this point with a null variable means the key never appeared, so
        // missingProperty reports that property by name.
        return DestinationSystemJson(
            connection_identifier = connectionIdentifier ?: throw Util.missingProperty("connection_identifier", "connection_identifier", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    fun writeJson(writer: JsonWriter, value: DestinationSystemJson?) {
        // A null value throws instead of writing JSON null, and the message points callers to
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("connection_identifier")
        stringAdapter.toJson(writer, value.connection_identifier)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
