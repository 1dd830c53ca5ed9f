/*
 * Reads and writes PlaceCategoryJson with Moshi, where id and name are required and description
 * and icon may be null. No field has a default, so fromJson always calls the constructor directly
 * and fails if a required key is missing or null. toJson writes all four keys.
 */
package com.mitanix.component_about.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaceCategoryJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlaceCategoryJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "icon")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * name uses a non-null String adapter, unlike description and icon, because the class declares
   * it as a String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PlaceCategoryJson").append(')')
  }

  override fun fromJson(reader: JsonReader): PlaceCategoryJson {
    var id: Long? = null
    var name: String? = null
    var description: String? = null
    var icon: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // A JSON null for id or name throws unexpectedNull at once, naming the field.
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> icon = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing id or name throws missingProperty only here, after the whole object has been read.
    // Example: {"id":3,"icon":"park"} fails on name, while {"id":3,"name":"Park"} gives a null
    // description and icon.
    return PlaceCategoryJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        icon = icon
    )
  }

  override fun toJson(writer: JsonWriter, value_: PlaceCategoryJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
