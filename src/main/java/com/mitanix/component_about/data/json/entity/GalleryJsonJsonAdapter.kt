/*
 * Converts GalleryJson to and from JSON objects for Moshi. fromJson reads keys in any order, skips
 * unknown ones and builds the object after the closing brace. No constructor parameter has a
 * default, so absent keys stay null and the constructor is called directly, with no bitmask or
 * reflection. Only id is required: a null or missing id throws.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GalleryJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GalleryJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "type", "rank",
      "file")

  /**
   * Uses Moshi's adapter for Object, so the runtime type of id follows the JSON value; a JSON
   * number, for example, arrives as a Double.
   */
  private val idAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "id")

  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Uses the boxed Integer type so that a JSON null can be read into the nullable rank.
   */
  private val rankAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "rank")

  private val fileAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java,
      emptySet(), "file")

  override fun fromJson(reader: JsonReader): GalleryJson {
    var id: Any? = null
    var title: String? = null
    var type: String? = null
    var rank: Int? = null
    var file: ImageJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = titleAdapter.fromJson(reader)
        // type reuses the title adapter, since both are nullable strings.
        2 -> type = titleAdapter.fromJson(reader)
        3 -> rank = rankAdapter.fromJson(reader)
        4 -> file = fileAdapter.fromJson(reader)
        else -> {
        }
      }
    }
    reader.endObject()
    return GalleryJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title,
        type = type,
        rank = rank,
        file = file
    )
  }

  /**
   * Throws on a null value; otherwise writes all five keys in a fixed order.
   */
  override fun toJson(writer: JsonWriter, value_: GalleryJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.name("type")
    titleAdapter.toJson(writer, value_.type)
    writer.name("rank")
    rankAdapter.toJson(writer, value_.rank)
    writer.name("file")
    fileAdapter.toJson(writer, value_.file)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("GalleryJson").append(')')
  }
}
