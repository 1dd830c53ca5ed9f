/*
 * Converts between JSON objects and ReservationAddOnOptionJson with Moshi. Both properties are
 * nullable and have no defaults, so fromJson uses no bitmask. An absent name and a JSON null both
 * leave null, and no object is rejected for missing names.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReservationAddOnOptionJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReservationAddOnOptionJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "label")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ReservationAddOnOptionJson").append(')')
  }

  override fun fromJson(reader: JsonReader): ReservationAddOnOptionJson {
    var id: Int? = null
    var label: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a name repeats within one object, the later value overwrites the earlier one.
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> label = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReservationAddOnOptionJson(
        id = id,
        label = label
    )
  }

  /**
   * Writes id then label. Whether a null value's name appears depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ReservationAddOnOptionJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.endObject()
  }
}
