/*
 * Reads and writes AboutBuildingJson with Moshi. fromJson matches each key to its index in options
 * and reads it with the string or image-list adapter, leaving absent keys null. toJson writes all
 * four keys, null values included.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AboutBuildingJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AboutBuildingJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "address", "gallery", "description")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * The adapter is asked for List<ImageJson>, so Moshi builds it from its list support and the
   * ImageJson adapter, and each gallery item is read through that ImageJson adapter.
   */
  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "gallery")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AboutBuildingJson").append(')')
  }

  override fun fromJson(reader: JsonReader): AboutBuildingJson {
    var name: String? = null
    var address: String? = null
    var gallery: List<ImageJson>? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys match by their position in options: 0 is name, 1 address, 2 gallery and 3
      // description. A repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> address = nullableStringAdapter.fromJson(reader)
        2 -> gallery = nullableListOfImageJsonAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, so the caller's reader is left just after this object.
    reader.endObject()
    return AboutBuildingJson(
        name = name,
        address = address,
        gallery = gallery,
        description = description
    )
  }

  override fun toJson(writer: JsonWriter, value_: AboutBuildingJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    // gallery is written as null when absent rather than left out, so every key is present in the
    // output.
    writer.name("gallery")
    nullableListOfImageJsonAdapter.toJson(writer, value_.gallery)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
