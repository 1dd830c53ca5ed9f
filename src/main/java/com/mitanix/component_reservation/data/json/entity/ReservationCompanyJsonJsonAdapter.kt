/*
 * Converts between JSON objects and ReservationCompanyJson with Moshi. id must be present and
 * non-null, while name may be absent or null. With no defaults declared, fromJson calls the
 * constructor directly once the object ends and skips any other name.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReservationCompanyJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReservationCompanyJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ReservationCompanyJson").append(')')
  }

  override fun fromJson(reader: JsonReader): ReservationCompanyJson {
    var id: Long? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id throws here at once, while an absent id throws missingProperty only
        // after endObject.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReservationCompanyJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name
    )
  }

  /**
   * Throws on a null value unless wrapped with nullSafe(); otherwise it writes id, then name.
   */
  override fun toJson(writer: JsonWriter, value_: ReservationCompanyJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
