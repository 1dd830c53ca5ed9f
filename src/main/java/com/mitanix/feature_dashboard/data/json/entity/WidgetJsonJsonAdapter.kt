/*
 * Reads and writes WidgetJson as a JSON object with "name" and "layout" keys, through String
 * adapters taken once from the given Moshi. fromJson matches keys by their index in options, skips
 * unknown ones, requires a non-null name and lets layout be absent or null.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WidgetJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WidgetJson>() {
  /**
   * The order here sets the indices that fromJson switches on: "name" is 0 and "layout" is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "layout")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val layoutAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "layout")

  override fun fromJson(reader: JsonReader): WidgetJson {
    var name: String? = null
    var layout: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for name throws here, while a missing name throws only after the loop; if a
        // key repeats, the last value wins.
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> layout = layoutAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WidgetJson(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        layout = layout
    )
  }

  override fun toJson(writer: JsonWriter, value_: WidgetJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("layout")
    layoutAdapter.toJson(writer, value_.layout)
    writer.endObject()
  }

  /**
   * The capacity of 32 is 21 characters for the prefix, 10 for the class name and 1 for the
   * closing paren.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("WidgetJson").append(')') }
}
