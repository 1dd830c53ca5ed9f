/*
 * Converts GetReceptionResponseJson to and from a JSON object with the single key "receptions",
 * whose list is handled by an adapter obtained once from Moshi. Reading tolerates a missing key
 * and skips any other key, and writing always names the key.
 */
package com.mitanix.component_invite.data.json.response

import com.mitanix.component_invite.data.json.entity.ReceptionJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetReceptionResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetReceptionResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("receptions")

    private val receptionsAdapter: JsonAdapter<List<ReceptionJson>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ReceptionJson::class.java), emptySet(),
            "receptions")

    override fun fromJson(reader: JsonReader): GetReceptionResponseJson {
        var receptions: List<ReceptionJson>? = null
        reader.beginObject()
        // Works for keys in any order; a repeated "receptions" key keeps the last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> receptions = receptionsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return GetReceptionResponseJson(
                receptions = receptions
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetReceptionResponseJson?) {
        // Null input is rejected, so callers needing null output must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("receptions")
        receptionsAdapter.toJson(writer, value_.receptions)
        writer.endObject()
    }

    /**
     * 46 = 21 prefix characters + 24 for the class name + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("GetReceptionResponseJson").append(')')
    }
}
