/*
 * Reads and writes ExternalCardDetailJson as a one-key JSON object. fromJson loops over keys,
 * keeps external_id, skips anything else, and fails if the key is absent or null. toJson writes
 * that single key back.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExternalCardDetailJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExternalCardDetailJson>() {

    /**
     * Index 0 here is the only branch matched below besides -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("external_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "externalId")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): ExternalCardDetailJson {
        reader.beginObject()
        var externalId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for external_id throws unexpectedNull, which names both the Kotlin
                // property and the JSON key.
                0 -> externalId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalId",
                            "external_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped together with their values.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without external_id, such as {}, throws missingProperty here.
        return ExternalCardDetailJson(
            externalId = externalId ?: throw Util.missingProperty("externalId", "external_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ExternalCardDetailJson?) {
        // A null value throws, since this adapter only writes a full object.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("external_id")
        stringAdapter.toJson(writer, value.externalId)
        writer.endObject()
    }

    /**
     * The capacity 44 matches the length of the fixed string built below.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ExternalCardDetailJson").append(')')
    }
}
