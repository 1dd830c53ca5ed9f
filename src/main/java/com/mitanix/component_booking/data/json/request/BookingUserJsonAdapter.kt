/*
 * Converts BookingUser to and from a JSON object with the keys "id" and "is_owner", passing each
 * value to an adapter taken from the shared Moshi instance. fromJson reads the keys in any order
 * into nullable locals and skips unknown keys. It builds the object only after the whole JSON
 * object has been read, so a missing or null required field throws an error that names both the
 * Kotlin name and the JSON name.
 */
package com.mitanix.component_booking.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BookingUserJsonAdapter(moshi: Moshi) : JsonAdapter<BookingUser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "is_owner")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isOwner")

  public override fun fromJson(reader: JsonReader): BookingUser {
    var id: String? = null
    var isOwner: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching key in options, so the order in Options.of
      // must match these branches; -1 means no key matched.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          isOwner = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOwner",
              "is_owner", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BookingUser(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        isOwner = isOwner ?: throw Util.missingProperty("isOwner", "is_owner", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BookingUser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("is_owner")
    booleanAdapter.toJson(writer, value_.isOwner)
    writer.endObject()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BookingUser").append(')')
  }
}
