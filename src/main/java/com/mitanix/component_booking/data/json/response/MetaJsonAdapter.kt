/*
 * Reads and writes a Meta object as JSON with Moshi's streaming API. It matches the five keys
 * through one options table and routes every value through a single nullable String adapter.
 * Nothing is required: absent keys and JSON nulls both leave the property null, and unknown keys
 * are skipped. Writing rejects a null Meta unless the adapter is wrapped in nullSafe().
 */
package com.mitanix.component_booking.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetaJsonAdapter(moshi: Moshi) : JsonAdapter<Meta>() {
  /**
   * The list position of each key is the index that selectName returns, so this order must match
   * the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("company_id", "email", "name",
      "reception_id", "type")

  /**
   * A single String adapter serves all five properties because each one is a nullable string.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "companyId")

  override fun toString(): String = "GeneratedJsonAdapter(Meta)"

  override fun fromJson(reader: JsonReader): Meta {
    var companyId: String? = null
    var email: String? = null
    var name: String? = null
    var receptionId: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key hits the same branch again, so the last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> companyId = stringAdapter.fromJson(reader)
        1 -> email = stringAdapter.fromJson(reader)
        2 -> name = stringAdapter.fromJson(reader)
        3 -> receptionId = stringAdapter.fromJson(reader)
        4 -> type = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // No presence checks are made, so an empty object {} produces a Meta with all five fields set
    // to null.
    return Meta(
        companyId = companyId,
        email = email,
        name = name,
        receptionId = receptionId,
        type = type
    )
  }

  override fun toJson(writer: JsonWriter, value: Meta?) {
    // Null is rejected instead of written as a JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company_id")
    stringAdapter.toJson(writer, value.companyId)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("reception_id")
    stringAdapter.toJson(writer, value.receptionId)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
