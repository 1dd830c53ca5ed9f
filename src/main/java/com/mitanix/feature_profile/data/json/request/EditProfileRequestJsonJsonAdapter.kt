/*
 * Moshi adapter for EditProfileRequestJson, which holds a single user object. Decoding walks the
 * object, passes the user value to the UserJson adapter and skips every other key. Both an
 * explicit JSON null for user and a missing user key throw an error built by Moshi's Util, so a
 * decoded request always has a user. Encoding writes only the user key and rejects a null request.
 */
package com.mitanix.feature_profile.data.json.request

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class EditProfileRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EditProfileRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user")

  private val userJsonAdapter: JsonAdapter<UserJson> =
      moshi.adapter(UserJson::class.java, emptySet(), "user")

  public override fun fromJson(reader: JsonReader): EditProfileRequestJson {
    // The local is nullable so the code can tell when no user key was seen, even though the
    // property itself is non-null.
    var user: UserJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for user fails here at once, and the error includes the reader's current
        // path.
        0 -> user = userJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
        -1 -> {
          // Unknown name; skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EditProfileRequestJson(
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EditProfileRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    userJsonAdapter.toJson(writer, value_.user)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("EditProfileRequestJson").append(')')
    }
}
