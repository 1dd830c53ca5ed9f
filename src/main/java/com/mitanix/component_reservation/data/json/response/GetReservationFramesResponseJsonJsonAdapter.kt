/*
 * Reads and writes GetReservationFramesResponseJson, whose only key, reservations_frames, is
 * decoded through a List<ReservationFrameJson> adapter from Moshi. Because the field is nullable,
 * fromJson never throws for a missing or null value and builds the object from whatever it
 * collected.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.component_reservation.data.json.entity.ReservationFrameJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetReservationFramesResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetReservationFramesResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("reservations_frames")

  private val reservationFramesAdapter: JsonAdapter<List<ReservationFrameJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReservationFrameJson::class.java),
      emptySet(), "reservations_frames")

  override fun toString(): String = "GeneratedJsonAdapter(${"GetReservationFramesResponseJson"})"

  override fun fromJson(reader: JsonReader): GetReservationFramesResponseJson {
    var reservations_frames: List<ReservationFrameJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Unlike the reservation adapters, this branch has no unexpectedNull check, so a JSON null
        // stores null in the local.
        0 -> reservations_frames = reservationFramesAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {} or {"other":[]}, selectName never returns 0, so the object is built with
    // reservations_frames set to null.
    return GetReservationFramesResponseJson(
        reservations_frames = reservations_frames
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetReservationFramesResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The name is written before the value because JsonWriter needs a name before each value
    // inside an object.
    writer.beginObject()
    writer.name("reservations_frames")
    reservationFramesAdapter.toJson(writer, value_.reservations_frames)
    writer.endObject()
  }
}
