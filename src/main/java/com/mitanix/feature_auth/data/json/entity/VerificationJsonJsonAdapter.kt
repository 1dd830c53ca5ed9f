/*
 * Reads and writes VerificationJson with Moshi. Parsing collects the three keys into local
 * variables and checks the two names only after the object ends, while writing emits first_name,
 * last_name and user_message in that fixed order.
 */
package com.mitanix.feature_auth.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerificationJsonJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationJson>() {
    private val options = JsonReader.Options.of("first_name", "last_name", "user_message")
    /**
     * stringAdapter is used where null must be rejected, and nullableStringAdapter for
     * user_message, which may be null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "first_name")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "user_message")

    override fun fromJson(reader: JsonReader): VerificationJson {
        var firstName: String? = null
        var lastName: String? = null
        var userMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either name throws unexpectedNull at once, and a repeated key
                // overwrites the earlier value.
                0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("first_name", "first_name", reader)
                1 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last_name", "last_name", reader)
                2 -> userMessage = nullableStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A missing name throws missingProperty, while a missing user_message stays null:
        // {"first_name":"A","last_name":"B"} gives user_message null.
        return VerificationJson(
            first_name = firstName ?: throw Util.missingProperty("first_name", "first_name", reader),
            last_name = lastName ?: throw Util.missingProperty("last_name", "last_name", reader),
            user_message = userMessage,
        )
    }

    override fun toJson(writer: JsonWriter, value: VerificationJson?) {
        // A null value is refused; wrap the adapter with nullSafe to allow one.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("first_name")
        stringAdapter.toJson(writer, value.first_name)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.last_name)
        writer.name("user_message")
        nullableStringAdapter.toJson(writer, value.user_message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VerificationJson)"
}
