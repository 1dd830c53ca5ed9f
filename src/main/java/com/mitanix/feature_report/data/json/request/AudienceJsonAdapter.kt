/*
 * Reads and writes Audience for Moshi. fromJson walks the object once, sends each known key to its
 * nullable adapter and skips every other key. Because both fields are nullable, a missing key and
 * an explicit null both end up as null, and nothing is ever rejected for absence. toJson writes
 * both names in a fixed order.
 */
package com.mitanix.feature_report.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class AudienceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Audience>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("company_ids", "location_id")

    /**
     * The list adapter is resolved for List<String> through MutableList, so a JSON array of
     * strings, or null, is accepted.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java,
            ),
            emptySet(),
            "company_ids"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "location_id"
        )

    override fun toString(): String = "GeneratedJsonAdapter(Audience)"

    override fun fromJson(reader: JsonReader): Audience {
        var company_ids: List<String>? = null
        var location_id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Option indices follow the order passed to Options.of: 0 is company_ids and 1 is
            // location_id.
            when (reader.selectName(options)) {
                0 -> {
                    company_ids = nullableListOfStringAdapter.fromJson(reader)
                }
                1 -> {
                    location_id = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With {"location_id":"L1"}, company_ids stays null and location_id is "L1".
        return Audience(
            company_ids = company_ids,
            location_id = location_id
        )
    }

    override fun toJson(writer: JsonWriter, value: Audience?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company_ids")
        // A null value here produces no company_ids key in the output unless the writer has
        // serializeNulls enabled, because Moshi drops a name whose value is null.
        nullableListOfStringAdapter.toJson(writer, value.company_ids)
        writer.name("location_id")
        nullableStringAdapter.toJson(writer, value.location_id)
        writer.endObject()
    }
}
