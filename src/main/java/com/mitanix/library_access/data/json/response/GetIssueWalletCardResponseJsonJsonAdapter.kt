/*
 * Converts between JSON objects and GetIssueWalletCardResponseJson with Moshi, handling only the
 * "token" key. The options table maps that key to index 0 for selectName, and a String adapter
 * obtained from Moshi at construction converts the value. Neither method changes these fields.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetIssueWalletCardResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetIssueWalletCardResponseJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val tokenAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    override fun toJson(writer: JsonWriter, value_: GetIssueWalletCardResponseJson?) {
        // Null values are refused; callers needing null output must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        tokenAdapter.toJson(writer, value_.token)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetIssueWalletCardResponseJson {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = tokenAdapter.fromJson(reader)
                    // An explicit JSON null is rejected because the property is non-nullable; a
                    // repeated key simply overwrites the earlier token.
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body without token fails here, e.g. {"id":1} skips id and then throws a
        // missing-property error.
        @Suppress("UNCHECKED_CAST")
        return GetIssueWalletCardResponseJson(
            token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toString(): String {
        return buildString(52) {
            append("GeneratedJsonAdapter(").append("GetIssueWalletCardResponseJson").append(')')
        }
    }
}
