/*
 * Maps GetUserResponseJson to and from a JSON object holding one required key, user. The UserJson
 * adapter is fetched from Moshi once, in the constructor, and reused for every read and write.
 * During fromJson, unknown keys are skipped. A null user fails immediately with unexpectedNull. A
 * missing user fails with missingProperty after the object is closed.
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("ClassName", "unused", "DEPRECATION")
class GetUserResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetUserResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user")

    private val userJsonAdapter: JsonAdapter<UserJson> =
        moshi.adapter(
            UserJson::class.java,
            emptySet(), "user"
        )

    /**
     * 41 is 21 prefix characters, plus 19 for GetUserResponseJson, plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(41)
        .append("GeneratedJsonAdapter(").append("GetUserResponseJson")
        .append(')').toString()

    override fun fromJson(reader: JsonReader): GetUserResponseJson {
        var user: UserJson? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    user = userJsonAdapter.fromJson(reader) ?:
                            throw unexpectedNull("user", "user", reader)
                }
                -1 -> {
                    // The unmatched name is still pending after selectName, so it is skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A null here means the user key never appeared, because a null value threw earlier.
        return GetUserResponseJson(
            user = user ?: throw missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetUserResponseJson?) {
        // Only non-null values can be written; nullSafe() must wrap this adapter for nullable use.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("user")
        userJsonAdapter.toJson(writer, value_.user)

        writer.endObject()
    }
}
