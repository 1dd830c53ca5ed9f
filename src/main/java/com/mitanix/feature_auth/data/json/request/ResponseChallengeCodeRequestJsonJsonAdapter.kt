/*
 * Reads and writes ResponseChallengeCodeRequestJson with Moshi. The variant property travels under
 * the JSON key client_id. NAMES holds the keys in the same order as the options, the values array
 * and the constructor's parameters.
 */
package com.mitanix.feature_auth.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResponseChallengeCodeRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseChallengeCodeRequestJson>() {
    private val options = JsonReader.Options.of("email", "code", "client_id", "grant_type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): ResponseChallengeCodeRequestJson {
        val values = arrayOfNulls<String>(4)
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                // Every key holds a string, so a JSON null for any of them throws unexpectedNull
                // with that key's name.
                values[index] = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(NAMES[index], NAMES[index], reader)
            }
        }
        reader.endObject()
        val email = values[0] ?: throw Util.missingProperty("email", "email", reader)
        val code = values[1] ?: throw Util.missingProperty("code", "code", reader)
        // The property name and the JSON key differ here, so the error names both.
        val variant = values[2] ?: throw Util.missingProperty("variant", "client_id", reader)
        // An absent grant_type falls back to the constructor default, so
        // {"email":"a","code":"1234","client_id":"x"} gives grant_type "code_challenge_response".
        return values[3]?.let { ResponseChallengeCodeRequestJson(email, code, variant, it) }
            ?: ResponseChallengeCodeRequestJson(email, code, variant)
    }

    override fun toJson(writer: JsonWriter, value: ResponseChallengeCodeRequestJson?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // The four properties are written in the order of NAMES, so variant goes out as client_id.
        listOf(value.email, value.code, value.variant, value.grant_type).forEachIndexed { index, text ->
            writer.name(NAMES[index])
            stringAdapter.toJson(writer, text)
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponseChallengeCodeRequestJson)"

    private companion object {
        val NAMES = arrayOf("email", "code", "client_id", "grant_type")
    }
}
