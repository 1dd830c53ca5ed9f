/*
 * Converts JSON objects to and from GetReservationResponseJson, whose single field
 * "reservations_product" is required and non-null. fromJson scans the names, hands the matching
 * value to a nested ReservationProductJson adapter, and skips every other name. It throws when
 * that field is null or never appears. toJson writes the one field inside an object.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetReservationResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetReservationResponseJson>() {
  /**
   * Only "reservations_product" gets index 0; any other name selects -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reservations_product")

  private val reservationProductAdapter: JsonAdapter<ReservationProductJson> =
      moshi.adapter(ReservationProductJson::class.java, emptySet(), "reservations_product")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("GetReservationResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): GetReservationResponseJson {
    var reservations_product: ReservationProductJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null fails here through unexpectedNull, before the loop ends.
            reservations_product = reservationProductAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("reservations_product",
                    "reservations_product", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} reaches this point with the field still null and throws missingProperty.
    return GetReservationResponseJson(
        reservations_product = reservations_product ?: throw
            Util.missingProperty("reservations_product", "reservations_product", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetReservationResponseJson?) {
    // Null input is refused; callers wanting JSON null must use nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reservations_product")
    reservationProductAdapter.toJson(writer, value_.reservations_product)
    writer.endObject()
  }
}
