/*
 * Reads and writes AboutArchitectJson with Moshi, field by field and without reflection. fromJson
 * walks the object's keys, matches each against options by index and hands the value to the
 * adapter for its type. toJson writes the four keys in a fixed order.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AboutArchitectJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AboutArchitectJson>() {
  /**
   * The order here fixes the indices that the when branches in fromJson test, so adding or
   * reordering a name means changing those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "company", "image", "quote")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java, emptySet(), "image")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AboutArchitectJson").append(')')
  }

  override fun fromJson(reader: JsonReader): AboutArchitectJson {
    var name: String? = null
    var company: String? = null
    var image: ImageJson? = null
    var quote: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value, and a missing or null key leaves its field
      // null, because every field is nullable and none is required.
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> company = nullableStringAdapter.fromJson(reader)
        2 -> image = nullableImageJsonAdapter.fromJson(reader)
        3 -> quote = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value, nested objects included, so extra keys from the
          // server do not break reading.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AboutArchitectJson(
        name = name,
        company = company,
        image = image,
        quote = quote
    )
  }

  override fun toJson(writer: JsonWriter, value_: AboutArchitectJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("company")
    nullableStringAdapter.toJson(writer, value_.company)
    writer.name("image")
    nullableImageJsonAdapter.toJson(writer, value_.image)
    writer.name("quote")
    nullableStringAdapter.toJson(writer, value_.quote)
    writer.endObject()
  }
}
