/*
 * Converts a BinaryKeyJson to JSON and back, using one shared nullable string delegate for both
 * keys. fromJson accepts the keys in any order and skips keys it does not know. It never fails on
 * a missing or null value, since both properties are optional. toJson always writes both keys,
 * binary_key first.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BinaryKeyJsonJsonAdapter(moshi: Moshi) : JsonAdapter<BinaryKeyJson>() {
  /**
   * Index 0 is binary_key and 1 is card_number, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("binary_key", "card_number")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "binaryKey")

  public override fun fromJson(reader: JsonReader): BinaryKeyJson {
    reader.beginObject()
    var binaryKey: String? = null
    var cardNumber: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> binaryKey = stringAdapter.fromJson(reader)
        1 -> cardNumber = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unrecognised key is consumed name then value, leaving the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} yields a BinaryKeyJson with both fields null.
    return BinaryKeyJson(
        binaryKey = binaryKey,
        cardNumber = cardNumber
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BinaryKeyJson?) {
    // Only a non-null instance can be written; the message points to nullSafe() for accepting
    // null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("binary_key")
    stringAdapter.toJson(writer, value_.binaryKey)
    writer.name("card_number")
    stringAdapter.toJson(writer, value_.cardNumber)
    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BinaryKeyJson").append(')') }
}
