/*
 * Reads and writes ActivateServiceTicketRequestJson for Moshi. A reader over a JSON object matches
 * keys against options and fills status through the shared String adapter. Keys it does not know
 * are skipped. toJson always writes the status field.
 */
package com.mitanix.feature_report.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ActivateServiceTicketRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActivateServiceTicketRequestJson>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("status")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "status"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ActivateServiceTicketRequestJson)"

    override fun fromJson(reader: JsonReader): ActivateServiceTicketRequestJson {
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for status is rejected with an exception instead of
                    // being replaced by the default.
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status",
                        "status",
                        reader
                    )
                }
                -1 -> {
                    // Unknown keys are skipped along with their values, so {"status":"open","x":1}
                    // still yields "open".
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves status null, and the no-argument constructor then applies the
        // default, so {} becomes status "new".
        return if (status != null) {
            ActivateServiceTicketRequestJson(
                status = status
            )
        } else {
            ActivateServiceTicketRequestJson()
        }
    }

    override fun toJson(writer: JsonWriter, value: ActivateServiceTicketRequestJson?) {
        if (value == null) {
            // Only non-null values are accepted, and a nullable field needs this adapter wrapped
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
