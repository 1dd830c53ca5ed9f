/*
 * Converts PagingJson to and from a JSON object with the keys is_last and total_items. fromJson
 * accepts the keys in any order and matches them through the options table. Both keys are
 * required. toJson writes both keys in that fixed order. The Boolean and Int adapters come from
 * the Moshi instance passed in and are reused on every call.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PagingJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PagingJson>() {
  /**
   * The index order here must match the when branches in fromJson: selectName returns 0 for
   * is_last, 1 for total_items and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_last", "total_items")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isLast")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "totalItems")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PagingJson").append(')') }

  override fun fromJson(reader: JsonReader): PagingJson {
    var isLast: Boolean? = null
    var totalItems: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here, while an absent key fails later when the object is built; if a
        // key is repeated, its last value wins.
        0 -> isLast = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLast",
            "is_last", reader)
        1 -> totalItems = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalItems",
            "total_items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PagingJson(
        isLast = isLast ?: throw Util.missingProperty("isLast", "is_last", reader),
        totalItems = totalItems ?: throw Util.missingProperty("totalItems", "total_items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PagingJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_last")
    booleanAdapter.toJson(writer, value_.isLast)
    writer.name("total_items")
    intAdapter.toJson(writer, value_.totalItems)
    writer.endObject()
  }
}
