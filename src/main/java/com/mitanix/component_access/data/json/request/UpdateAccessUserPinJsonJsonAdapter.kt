/*
 * Converts UpdateAccessUserPinJson to and from a JSON object whose single key is pin. fromJson
 * skips all other keys and requires pin to be present and non-null, throwing otherwise. toJson
 * writes only pin.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UpdateAccessUserPinJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateAccessUserPinJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "pin")

  public override fun fromJson(reader: JsonReader): UpdateAccessUserPinJson {
    var pin: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws immediately, while an absent key is caught only when the
          // object is built below. If pin appears more than once, the last value wins.
          pin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pin", "pin", reader)
        }
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UpdateAccessUserPinJson(
      pin = pin ?: throw Util.missingProperty("pin", "pin", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UpdateAccessUserPinJson?): Unit {
    // A null value is rejected rather than written as JSON null. Wrapping this adapter with
    // nullSafe() allows it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pin")
    stringAdapter.toJson(writer, value_.pin)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("UpdateAccessUserPinJson").append(')')
  }
}
