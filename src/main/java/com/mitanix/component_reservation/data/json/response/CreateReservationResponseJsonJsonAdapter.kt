/*
 * Reads and writes CreateReservationResponseJson as a JSON object with one required reservation
 * key, and hands the nested value to Moshi's ReservationJson adapter. fromJson stores the field
 * while it scans the keys and builds the object only after endObject, so a missing key is caught
 * at the end.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateReservationResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateReservationResponseJson>() {
  /**
   * selectName returns index 0 for reservation and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reservation")

  private val reservationAdapter: JsonAdapter<ReservationJson> =
      moshi.adapter(ReservationJson::class.java, emptySet(), "reservation")

  override fun toString(): String = "GeneratedJsonAdapter(${"CreateReservationResponseJson"})"

  override fun fromJson(reader: JsonReader): CreateReservationResponseJson {
    var reservation: ReservationJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws at once. If the key appears more than once, the last value wins.
        0 -> reservation = reservationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reservation",
            "reservation", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The local is still null only when the key never appeared, as in {"other":1}, so
    // missingProperty throws instead of building the object.
    return CreateReservationResponseJson(
        reservation = reservation ?: throw Util.missingProperty("reservation", "reservation",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateReservationResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reservation")
    reservationAdapter.toJson(writer, value_.reservation)
    writer.endObject()
  }
}
