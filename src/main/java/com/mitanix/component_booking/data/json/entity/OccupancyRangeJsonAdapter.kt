/*
 * Converts OccupancyRange to and from a JSON object whose "from" and "to" keys map to _from and
 * _to. fromJson needs no mask because neither property has a default. A missing or null "from"
 * throws, while "to" may be absent or null. The derived DateTime fields are neither read nor
 * written.
 */
package com.mitanix.component_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OccupancyRangeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OccupancyRange>() {
  private val options: JsonReader.Options = JsonReader.Options.of("from", "to")

  /**
   * This adapter returns String for the required _from, and a null from it is caught in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "_from")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "_to")

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("OccupancyRange").append(')')
  }

  override fun fromJson(reader: JsonReader): OccupancyRange {
    var _from: String? = null
    var _to: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for "from" throws here, naming both the property and the JSON key.
        0 -> _from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_from", "from",
            reader)
        // An absent "to" and a null "to" both leave _to null.
        1 -> _to = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When the object has no "from" key at all, the missingProperty error is raised here, after
    // the whole object has been read.
    return OccupancyRange(
      _from = _from ?: throw Util.missingProperty("_from", "from", reader),
      _to = _to
    )
  }

  override fun toJson(writer: JsonWriter, value_: OccupancyRange?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    // Only the two source strings are written, so a reassigned fromDate or toDate is lost.
    stringAdapter.toJson(writer, value_._from)
    writer.name("to")
    nullableStringAdapter.toJson(writer, value_._to)
    writer.endObject()
  }
}
