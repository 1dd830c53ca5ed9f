/*
 * Converts JSON objects to and from GetReservationProductListResponseJson with Moshi, reading two
 * required fields, "paging" and "reservations_products", and handing each value to a nested
 * adapter obtained from the Moshi instance. fromJson matches each name against a prebuilt Options
 * table by index, skips names it does not know, and throws if either field is null or absent.
 * toJson writes both fields in a fixed order. State lives only in locals of each call.
 */
package com.mitanix.component_reservation.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetReservationProductListResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetReservationProductListResponseJson>() {
  /**
   * The index order here must match the when branches in fromJson: "paging" is 0 and
   * "reservations_products" is 1, so reordering the names alone would send values to the wrong
   * adapter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "reservations_products")

  private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
      emptySet(), "paging")

  /**
   * Built from a parameterized List type so that Moshi resolves the element adapter for
   * ReservationProductJson.
   */
  private val reservationsProductsAdapter: JsonAdapter<List<ReservationProductJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReservationProductJson::class.java),
      emptySet(), "reservations_products")

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("GetReservationProductListResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): GetReservationProductListResponseJson {
    var paging: PagingJson? = null
    var reservations_products: List<ReservationProductJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null fails here at once through unexpectedNull rather than leaving the field
            // unset.
            paging = pagingAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("paging", "paging", reader)
        }
        1 -> {
            reservations_products = reservationsProductsAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("reservations_products",
                    "reservations_products", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped along with the name, so the reader stays positioned at the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field that never appeared is still null here and triggers missingProperty; for example,
    // {"paging":{}} with no list throws naming reservations_products.
    return GetReservationProductListResponseJson(
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        reservations_products = reservations_products ?: throw
            Util.missingProperty("reservations_products", "reservations_products", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetReservationProductListResponseJson?) {
    // A null top-level value is rejected here; writing JSON null needs the adapter wrapped with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    pagingAdapter.toJson(writer, value_.paging)
    writer.name("reservations_products")
    reservationsProductsAdapter.toJson(writer, value_.reservations_products)
    writer.endObject()
  }
}
