/*
 * Reads and writes the generic card response body through Moshi's streaming API: a JSON object
 * whose only recognised key is success. Parsing walks every key, keeps the boolean for success and
 * discards all other keys. It builds the object only if success was present and non-null. Writing
 * emits that one key.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccessCardGenericResponseJsonJsonAdapter(moshi: Moshi) :
        JsonAdapter<AccessCardGenericResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success")

    private val successAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "success")

    override fun toString(): String {
        // Capacity 51 is the 21-character prefix, plus the 29-character type name, plus the
        // closing parenthesis.
        val sb = StringBuilder(51)
        sb.append("GeneratedJsonAdapter(").append("AccessCardGenericResponseJson").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): AccessCardGenericResponseJson {
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for success fails here at once. A body with no success key at
                    // all, such as {}, passes this loop and fails at the elvis on the return
                    // instead.
                    success = successAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccessCardGenericResponseJson(
                success = success ?: throw Util.missingProperty("success", "success", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AccessCardGenericResponseJson?) {
        writeAccessCardGenericResponseJson(writer, value)
    }

    fun writeAccessCardGenericResponseJson(writer: JsonWriter,
            value: AccessCardGenericResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        successAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
