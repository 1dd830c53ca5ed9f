/*
 * Reads and writes CardProviderJson as a JSON object with two required string members, "uuid" and
 * "name". fromJson matches each key against options, fills the matching local, skips unknown keys
 * and builds the object after the closing brace. toJson writes both members in a fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CardProviderJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardProviderJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CardProviderJson").append(')') }

  override fun fromJson(reader: JsonReader): CardProviderJson {
    var uuid: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options: 0 for "uuid", 1 for "name" and -1 for any
      // other key. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so {"uuid":"a"} fails here on name, while
    // "name":null has already failed in the loop.
    return CardProviderJson(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CardProviderJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
