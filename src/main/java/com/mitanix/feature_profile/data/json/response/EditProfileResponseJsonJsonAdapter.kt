/*
 * Converts EditProfileResponseJson to and from a JSON object with one required "user" key, passing
 * the nested value to the UserJson adapter obtained from Moshi. Reading stores the value in a
 * local variable while it scans the keys. It builds the result only after endObject has consumed
 * the closing brace.
 */
package com.mitanix.feature_profile.data.json.response

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EditProfileResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EditProfileResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user")

    private val userAdapter: JsonAdapter<UserJson> = moshi.adapter<UserJson>(UserJson::class.java,
            emptySet(), "user")

    /**
     * Capacity 45 equals 21 characters of prefix, 23 of class name and one closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("EditProfileResponseJson").append(')')
    }

    override fun fromJson(reader: JsonReader): EditProfileResponseJson {
        var user: UserJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "user" fails at once, and a repeated "user" key keeps its
                    // last value.
                    user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
                            "user", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent "user" key fails here, after the whole object has been read.
        return EditProfileResponseJson(
            user = user ?: throw Util.missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: EditProfileResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.endObject()
    }
}
