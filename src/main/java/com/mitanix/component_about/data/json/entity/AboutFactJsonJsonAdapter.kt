/*
 * Reads and writes AboutFactJson with Moshi, with all four fields going through one nullable
 * string adapter. fromJson matches keys by index in options and skips unknown ones. toJson writes
 * every key in the same order, null values included.
 */
package com.mitanix.component_about.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AboutFactJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AboutFactJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "unit", "value", "icon")

  /**
   * A single adapter serves all four fields because each one is a nullable String.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AboutFactJson").append(')')
  }

  /**
   * Fields start as null and change only when their key is seen, so {} gives a fact with all four
   * fields null.
   */
  override fun fromJson(reader: JsonReader): AboutFactJson {
    var name: String? = null
    var unit: String? = null
    var value: String? = null
    var icon: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> unit = nullableStringAdapter.fromJson(reader)
        2 -> value = nullableStringAdapter.fromJson(reader)
        3 -> icon = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, which leaves the reader after this object, for example
    // at the next item of a facts list.
    reader.endObject()
    return AboutFactJson(
        name = name,
        unit = unit,
        value = value,
        icon = icon
    )
  }

  override fun toJson(writer: JsonWriter, value_: AboutFactJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value_.unit)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
