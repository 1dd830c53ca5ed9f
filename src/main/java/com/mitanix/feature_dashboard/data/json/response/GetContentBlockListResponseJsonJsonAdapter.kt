/*
 * Reads and writes GetContentBlockListResponseJson as an object with one "content_blocks" key,
 * passing the array to a Moshi List<ContentBlockJson> adapter. A missing or JSON-null
 * content_blocks is accepted and gives a null list, and other keys are skipped.
 */
package com.mitanix.feature_dashboard.data.json.response

import com.mitanix.feature_dashboard.data.json.entity.ContentBlockJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetContentBlockListResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetContentBlockListResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content_blocks")

  /**
   * Types.newParameterizedType keeps the element type, so each array item is parsed as
   * ContentBlockJson rather than as a raw map.
   */
  private val contentBlocksAdapter:
      JsonAdapter<List<ContentBlockJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ContentBlockJson::class.java), emptySet(), "content_blocks")

  override fun fromJson(reader: JsonReader): GetContentBlockListResponseJson {
    var content_blocks: List<ContentBlockJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here: a JSON null stays null, and a repeated key overwrites the
        // earlier list.
        0 -> content_blocks = contentBlocksAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetContentBlockListResponseJson(
        content_blocks = content_blocks
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetContentBlockListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_blocks")
    contentBlocksAdapter.toJson(writer, value_.content_blocks)
    writer.endObject()
  }

  /**
   * 53 is 21 for the prefix, 31 for the class name and 1 for the paren.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("GetContentBlockListResponseJson").append(')') }
}
