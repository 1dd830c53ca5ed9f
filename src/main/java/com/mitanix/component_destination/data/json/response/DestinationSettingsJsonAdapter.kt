/*
 * Converts DestinationSettings to and from JSON with Moshi, using one nullable string adapter for
 * all four keys. fromJson fills locals as keys arrive in any order and builds the object at the
 * end. A missing key and a JSON null both leave the field null, so no key is required. toJson
 * writes all four keys and emits null for any empty field.
 */
package com.mitanix.component_destination.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DestinationSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<DestinationSettings>() {
    /**
     * The position in this list is the number selectName returns, from visa_information 0 to
     * travel_guidance 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("visa_information", "travel_advice", "request_access", "travel_guidance")
    /**
     * One adapter serves every field because all four are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "visaInformation")

    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("DestinationSettings").append(')') }

    override fun fromJson(reader: JsonReader): DestinationSettings {
        var visaInformation: String? = null
        var travelAdvice: String? = null
        var requestAccess: String? = null
        var travelGuidance: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Duplicate keys are not rejected, so a later value overwrites an earlier one.
            when (reader.selectName(options)) {
                0 -> visaInformation = nullableStringAdapter.fromJson(reader)
                1 -> travelAdvice = nullableStringAdapter.fromJson(reader)
                2 -> requestAccess = nullableStringAdapter.fromJson(reader)
                3 -> travelGuidance = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped with their values, which keeps the reader aligned
                    // on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There is no missing-property check, so {} gives an object with four null fields.
        return DestinationSettings(
            visaInformation = visaInformation,
            travelAdvice = travelAdvice,
            requestAccess = requestAccess,
            travelGuidance = travelGuidance
        )
    }

    override fun toJson(writer: JsonWriter, value: DestinationSettings?) {
        // Null input is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("visa_information")
        nullableStringAdapter.toJson(writer, value.visaInformation)
        writer.name("travel_advice")
        nullableStringAdapter.toJson(writer, value.travelAdvice)
        writer.name("request_access")
        nullableStringAdapter.toJson(writer, value.requestAccess)
        writer.name("travel_guidance")
        nullableStringAdapter.toJson(writer, value.travelGuidance)
        writer.endObject()
    }
}
