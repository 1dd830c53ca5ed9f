/*
 * Moshi adapter that turns GetParkingSpotsResponseJson into a JSON object with "companies" and
 * "spots_count" keys and back again. It hands each field to a child adapter that it gets from the
 * Moshi instance when it is built. Reading matches each key by index against the options table and
 * skips unknown keys. It fails when either field is JSON null or missing. Writing emits both keys
 * in a fixed order and rejects a null root value.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.response.GetCompanyParkingSpotsResponseJson.CompanyJson as ParkingSpotCompanyJson
import com.mitanix.component_access.data.json.entity.ParkingSpotsJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetParkingSpotsResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetParkingSpotsResponseJson>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is companies and 1 is
     * spots_count.
     */
    private val options = JsonReader.Options.of("companies", "spots_count")
    /**
     * The parameterized List type keeps the element type, so the child adapter decodes each entry
     * as a company object; the last argument is the field name Moshi uses in its error messages.
     */
    private val companiesAdapter: JsonAdapter<List<ParkingSpotCompanyJson>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ParkingSpotCompanyJson::class.java),
        emptySet(),
        "companies"
    )
    private val spotsCountAdapter: JsonAdapter<ParkingSpotsJson> = moshi.adapter(
        ParkingSpotsJson::class.java, emptySet(), "spots_count"
    )

    override fun toString(): String = StringBuilder(49).append("GeneratedJsonAdapter(")
        .append("GetParkingSpotsResponseJson").append(')').toString()

    override fun toJson(writer: JsonWriter, value: GetParkingSpotsResponseJson?) {
        writeResponse(writer, value)
    }

    private fun writeResponse(writer: JsonWriter, value_: GetParkingSpotsResponseJson?) {
        // Null is rejected rather than written as JSON null; callers that need nullable output
        // wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("companies")
        companiesAdapter.toJson(writer, value_.companies)
        writer.name("spots_count")
        spotsCountAdapter.toJson(writer, value_.spots_count)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetParkingSpotsResponseJson {
        var companies: List<ParkingSpotCompanyJson>? = null
        var spotsCount: ParkingSpotsJson? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but holds an explicit null fails here, before the
                // missing-key check below; a repeated key overwrites the earlier value.
                0 -> companies = companiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "companies", "companies", reader
                )
                1 -> spotsCount = spotsCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "spots_count", "spots_count", reader
                )
                -1 -> {
                    // Keys not in options (selectName gives -1) are skipped with their values, so
                    // the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Null here means the key never appeared; for example, {"companies":[]} throws
        // missingProperty for spots_count.
        return GetParkingSpotsResponseJson(
            companies = companies ?: throw Util.missingProperty(
                "companies", "companies", reader
            ),
            spots_count = spotsCount ?: throw Util.missingProperty(
                "spots_count", "spots_count", reader
            )
        )
    }
}
