/*
 * Reads and writes GetContentBlockResponseJson as an object whose only recognized key is
 * "content_block", passing that value to the Moshi adapter for ContentBlockJson. fromJson skips
 * any other key and builds the result after endObject, so an absent or null block gives a null
 * content_block.
 */
package com.mitanix.feature_dashboard.data.json.response

import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetContentBlockResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetContentBlockResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content_block")

  private val contentBlockAdapter: JsonAdapter<ContentBlockJson?> =
      moshi.adapter(ContentBlockJson::class.java, emptySet(), "content_block")

  override fun fromJson(reader: JsonReader): GetContentBlockResponseJson {
    var content_block: ContentBlockJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check, so the nullable field takes JSON null as it is, and a repeated
        // key keeps the last block.
        0 -> content_block = contentBlockAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetContentBlockResponseJson(
        content_block = content_block
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetContentBlockResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_block")
    contentBlockAdapter.toJson(writer, value_.content_block)
    writer.endObject()
  }

  /**
   * 49 is 21 for the prefix, 27 for the class name and 1 for the paren.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GetContentBlockResponseJson").append(')') }
}
