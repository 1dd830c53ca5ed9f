/*
 * Converts a revoke-card request between its Kotlin form and a JSON object with one card_number
 * string, using Moshi's streaming reader and writer. Reading matches keys against a prebuilt
 * options table and passes the value to a String adapter obtained from Moshi. It rejects a
 * card_number that is null or absent. Writing emits that same single key.
 */
package com.mitanix.library_access.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RevokeCardRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RevokeCardRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("card_number")

    private val cardNumberAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "cardNumber")

    override fun toString(): String {
        // Capacity 43 is the 21-character prefix, plus the 21-character type name, plus the
        // closing parenthesis.
        val sb = StringBuilder(43)
        sb.append("GeneratedJsonAdapter(").append("RevokeCardRequestJson").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): RevokeCardRequestJson {
        var cardNumber: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for card_number and -1 for any other key. A repeated
            // card_number overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    cardNumber = cardNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardNumber",
                            "card_number", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RevokeCardRequestJson(
                cardNumber = cardNumber ?: throw Util.missingProperty("cardNumber", "card_number",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RevokeCardRequestJson?) {
        writeRevokeCardRequest(writer, value)
    }

    fun writeRevokeCardRequest(writer: JsonWriter, value: RevokeCardRequestJson?) {
        // Throws instead of writing a JSON null. Callers that need null support wrap this adapter
        // with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("card_number")
        cardNumberAdapter.toJson(writer, value.cardNumber)
        writer.endObject()
    }
}
