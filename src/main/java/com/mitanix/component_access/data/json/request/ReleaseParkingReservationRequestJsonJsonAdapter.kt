/*
 * Converts ReleaseParkingReservationRequestJson to and from a JSON object whose keys release_from
 * and release_to are both required non-null strings. fromJson reads them in any order through one
 * shared string adapter and ignores unknown keys. If either key never appeared, it throws only
 * after the object has closed. toJson always writes both keys, in a fixed order.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ReleaseParkingReservationRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReleaseParkingReservationRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("release_from", "release_to")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "release_from")

  public override fun fromJson(reader: JsonReader): ReleaseParkingReservationRequestJson {
    var release_from: String? = null
    var release_to: String? = null
    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once with an unexpected-null error. This is
          // separate from the missing-property error, which is raised after the loop when the key
          // is absent.
          release_from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("release_from",
              "release_from", reader)
        }
        1 -> {
          release_to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("release_to",
              "release_to", reader)
        }
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReleaseParkingReservationRequestJson(
      release_from = release_from ?: throw Util.missingProperty("release_from", "release_from", reader),
      release_to = release_to ?: throw Util.missingProperty("release_to", "release_to", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ReleaseParkingReservationRequestJson?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("release_from")
    stringAdapter.toJson(writer, value_.release_from)
    writer.name("release_to")
    stringAdapter.toJson(writer, value_.release_to)
    writer.endObject()
  }

  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("ReleaseParkingReservationRequestJson")
      .append(')')
  }
}
