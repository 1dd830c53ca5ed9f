/*
 * Converts GetMyReservationListResponseJson to and from a JSON object with the keys paging and
 * reservations, passing each value to an adapter fetched from Moshi when the adapter is built.
 * fromJson fills two locals as the keys arrive in any order, skips unknown keys, and checks the
 * result only after the closing brace. toJson always writes both names in a fixed order.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetMyReservationListResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetMyReservationListResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "reservations")

  private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
      emptySet(), "paging")

  /**
   * Built from the parameterized type List<ReservationJson>, so Moshi supplies an adapter that
   * decodes each list item as a ReservationJson.
   */
  private val reservationsAdapter: JsonAdapter<List<ReservationJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReservationJson::class.java),
      emptySet(), "reservations")

  override fun toString(): String = "GeneratedJsonAdapter(${"GetMyReservationListResponseJson"})"

  override fun fromJson(reader: JsonReader): GetMyReservationListResponseJson {
    var paging: PagingJson? = null
    var reservations: List<ReservationJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // paging is required, so an explicit null throws here rather than later.
        0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging", "paging",
            reader)

        // There is no null check here: {"reservations":null} and a missing key both leave this
        // local null.
        1 -> reservations = reservationsAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace before checking the fields, so the reader is left just after this
    // object.
    reader.endObject()
    return GetMyReservationListResponseJson(
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        reservations = reservations
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetMyReservationListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    pagingAdapter.toJson(writer, value_.paging)
    writer.name("reservations")
    reservationsAdapter.toJson(writer, value_.reservations)
    writer.endObject()
  }
}
