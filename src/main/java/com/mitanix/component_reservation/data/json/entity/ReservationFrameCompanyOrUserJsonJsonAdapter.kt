/*
 * Reads and writes ReservationFrameCompanyOrUserJson as a JSON object with the keys name and uuid
 * through Moshi. fromJson walks the object's keys, decodes each known one with the one shared
 * nullable string adapter and builds the object once the object ends, so a key that is absent or
 * null leaves its property null. toJson writes both keys in a fixed order.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReservationFrameCompanyOrUserJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReservationFrameCompanyOrUserJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "uuid")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("ReservationFrameCompanyOrUserJson").append(')')
  }

  /**
   * If a key appears twice, the later value wins, because each match simply assigns its local
   * variable.
   */
  override fun fromJson(reader: JsonReader): ReservationFrameCompanyOrUserJson {
    var name: String? = null
    var uuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> uuid = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so skipName and then skipValue are both
          // needed to step past the whole unknown entry, nested objects and arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReservationFrameCompanyOrUserJson(
        name = name,
        uuid = uuid
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReservationFrameCompanyOrUserJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.endObject()
  }
}
