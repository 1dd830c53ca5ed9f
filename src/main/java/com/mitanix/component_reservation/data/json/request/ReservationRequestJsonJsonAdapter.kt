/*
 * Reads and writes ReservationRequestJson as a JSON object with five keys, keeping both dates as
 * plain strings. fromJson requires date_from, date_to and reservations_product_id to be present
 * and non-null, and throws otherwise. It skips unknown keys. A bit mask records which of the two
 * defaulted properties appeared. If both appeared it calls the constructor directly; otherwise it
 * calls a cached reflective constructor that fills in the missing defaults. Nested add-on entries
 * are handed to the list adapter for CreateEditReservationAddOnFieldJson.
 */
package com.mitanix.component_reservation.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReservationRequestJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReservationRequestJson>() {
  /**
   * Indices 0 to 4 follow this order and map to the when branches below, so reordering the names
   * means reordering the branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "date_from", "date_to", "reservations_product_id", "additional_info_text", "fields")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "date_from")

  /**
   * This is a non-null Long adapter, so a JSON null for the product id is rejected in branch 2.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "reservations_product_id")

  /**
   * It uses the same String type as stringAdapter but is nullable, so a JSON null is accepted for
   * additional_info_text.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "additional_info_text")

  private val nullableListOfCreateEditReservationAddOnFieldJsonAdapter:
      JsonAdapter<List<CreateEditReservationAddOnFieldJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CreateEditReservationAddOnFieldJson::class.java), emptySet(),
      "fields")

  /**
   * Cached after the first lookup on the default-argument path; it is volatile so the write is
   * visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<ReservationRequestJson>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"ReservationRequestJson"})"

  override fun fromJson(reader: JsonReader): ReservationRequestJson {
    var date_from: String? = null
    var date_to: String? = null
    var reservations_product_id: Long? = null
    var additional_info_text: String? = null
    var fields: List<CreateEditReservationAddOnFieldJson>? = null
    // Bit 3 (value 8) tracks additional_info_text and bit 4 (value 16) tracks fields, matching
    // their constructor positions. The required properties have no bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A required value that is present but null throws unexpectedNull at once; a required
          // value that is absent is caught after the loop.
          date_from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_from",
              "date_from", reader)
        }
        1 -> {
          date_to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_to", "date_to",
              reader)
        }
        2 -> {
          reservations_product_id = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("reservations_product_id", "reservations_product_id", reader)
        }
        3 -> {
          // A null and a string both clear the bit below, because only the presence of the key
          // matters.
          additional_info_text = nullableStringAdapter.fromJson(reader)
          // $mask is inverted.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          fields = nullableListOfCreateEditReservationAddOnFieldJsonAdapter.fromJson(reader)
          // $mask is inverted.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When both optional keys are present, -1 and ~8 and ~16 gives 0xffffffe7, so the direct
    // constructor gets every value as read.
    if (mask0 == 0xffffffe7.toInt()) {
      return ReservationRequestJson(
          date_from = date_from ?: throw Util.missingProperty("date_from", "date_from", reader),
          date_to = date_to ?: throw Util.missingProperty("date_to", "date_to", reader),
          reservations_product_id = reservations_product_id ?:
              throw Util.missingProperty("reservations_product_id", "reservations_product_id", reader),
          additional_info_text = additional_info_text,
          fields = fields
      )
    } else {
      // The parameter list mirrors the primary constructor, with a primitive long for the product
      // id, followed by the int mask and the marker type.
      val localConstructor: Constructor<ReservationRequestJson> = this.constructorRef ?:
          ReservationRequestJson::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Long::class.javaPrimitiveType, String::class.java, List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
              it }
      // For example, JSON with the three required keys plus additional_info_text leaves mask0 at
      // 0xfffffff7. Bit 4 is still set, so fields takes its default.
      return localConstructor.newInstance(
          date_from ?: throw Util.missingProperty("date_from", "date_from", reader),
          date_to ?: throw Util.missingProperty("date_to", "date_to", reader),
          reservations_product_id ?:
              throw Util.missingProperty("reservations_product_id", "reservations_product_id", reader),
          additional_info_text,
          fields,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ReservationRequestJson?) {
    // A null input is rejected; wrap the adapter with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date_from")
    stringAdapter.toJson(writer, value.date_from)
    writer.name("date_to")
    stringAdapter.toJson(writer, value.date_to)
    writer.name("reservations_product_id")
    longAdapter.toJson(writer, value.reservations_product_id)
    // The name is emitted for the optional properties whatever their value, and the nullable
    // adapters handle a null.
    writer.name("additional_info_text")
    nullableStringAdapter.toJson(writer, value.additional_info_text)
    writer.name("fields")
    nullableListOfCreateEditReservationAddOnFieldJsonAdapter.toJson(writer, value.fields)
    writer.endObject()
  }
}
