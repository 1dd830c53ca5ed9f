/*
 * Converts GetVirtualCardNumberResponseJson to and from a JSON object with keys "success" and
 * "virtual_card_number", indices 0 and 1 in the options table. success must be present and
 * non-null, while the card number may be absent or null and then stays null. Both value
 * conversions go to adapters obtained from Moshi at construction.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetVirtualCardNumberResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetVirtualCardNumberResponseJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("success", "virtual_card_number")

    private val successAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "success")

    private val virtualCardNumberAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "virtualCardNumber")

    override fun toJson(writer: JsonWriter, value_: GetVirtualCardNumberResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        successAdapter.toJson(writer, value_.success)
        writer.name("virtual_card_number")
        // The card-number key is written even when the number is null, leaving the value's form to
        // the delegate adapter.
        virtualCardNumberAdapter.toJson(writer, value_.virtualCardNumber)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetVirtualCardNumberResponseJson {
        // Boxed so that a missing key can be told apart from a real false.
        var success: Boolean? = null
        var virtualCardNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = successAdapter.fromJson(reader)
                    if (success == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                }
                // No null check here, unlike success, because the property is nullable.
                1 -> virtualCardNumber = virtualCardNumberAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"success":true} yields success true with a null number, while
        // {"virtual_card_number":"A1"} throws for missing success.
        @Suppress("UNCHECKED_CAST")
        return GetVirtualCardNumberResponseJson(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            virtualCardNumber = virtualCardNumber
        )
    }

    override fun toString(): String {
        return buildString(54) {
            append("GeneratedJsonAdapter(").append("GetVirtualCardNumberResponseJson").append(')')
        }
    }
}
