/*
 * Converts a Guest to and from a JSON object with five snake_case string keys, using one shared
 * String adapter. fromJson accepts the keys in any order and skips unknown ones. A JSON null fails
 * as soon as it is read, while an absent key fails only after the object closes. toJson writes all
 * five keys in a fixed order.
 */
package com.mitanix.component_booking.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GuestJsonAdapter(moshi: Moshi) : JsonAdapter<Guest>() {
    /**
     * selectName returns the index of a name in this list, so this order must match branches 0 to
     * 4 in fromJson; -1 means the name is not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company_id", "email", "name",
            "reception_id", "type")

    /**
     * A single String adapter serves every field, since all five properties are non-null Strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "companyId")

    override fun fromJson(reader: JsonReader): Guest {
        reader.beginObject()
        var companyId: String? = null
        var email: String? = null
        var name: String? = null
        var receptionId: String? = null
        var type: String? = null
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            // A present key whose value is JSON null fails here, reporting both the Kotlin name
            // and the JSON name.
            0 -> companyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companyId",
                    "company_id", reader)
            1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email"
                    , reader)
            2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                    reader)
            3 -> receptionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receptionId",
                    "reception_id", reader)
            4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                    reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // Absent keys are checked in constructor order, so the first one missing is the one
        // reported; for {"email":"a","name":"b"} the error names companyId.
        var result = Guest(
            companyId = companyId ?: throw Util.missingProperty("companyId", "company_id", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            receptionId = receptionId ?: throw Util.missingProperty("receptionId", "reception_id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Guest?) {
        // Null is rejected rather than written; callers that need null output must wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are always emitted in this order, whatever order they were read in.
        writer.name("company_id")
        stringAdapter.toJson(writer, value_.companyId)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("reception_id")
        stringAdapter.toJson(writer, value_.receptionId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        // 27 is exactly the length of "GeneratedJsonAdapter(Guest)": 21 + 5 + 1.
        return buildString(27) {
                append("GeneratedJsonAdapter(").append("Guest").append(')')
              }
    }
}
