/*
 * Converts ReservationFrameJson to and from JSON with Moshi. fromJson gathers the four keys into
 * locals, requires from and to to be present and non-null, and records in mask0 whether
 * reservations, the only parameter with a default, was read. After the object ends it calls the
 * constructor directly, or, when reservations was absent, the Kotlin defaults constructor found by
 * reflection and cached in constructorRef. toJson writes all four keys in constructor order.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReservationFrameJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReservationFrameJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "status", "reservations")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "from")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi hands back a list adapter that
   * decodes each element with the ReservationJson adapter.
   */
  private val nullableListOfReservationJsonAdapter: JsonAdapter<List<ReservationJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReservationJson::class.java), emptySet(), "reservations")

  @Volatile
  private var constructorRef: Constructor<ReservationFrameJson>? = null

  /**
   * 42 is the exact length of the result: 21 characters of prefix, 20 of the class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ReservationFrameJson").append(')')
  }

  override fun fromJson(reader: JsonReader): ReservationFrameJson {
    var from: String? = null
    var to: String? = null
    var status: String? = null
    var reservations: List<ReservationJson>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for from throws unexpectedNull here, while a missing from is only caught
        // after the loop by missingProperty.
        0 -> from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from", reader)
        1 -> to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
        2 -> status = nullableStringAdapter.fromJson(reader)
        3 -> {
          reservations = nullableListOfReservationJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // mask0 starts at -1 with every bit set, and reading reservations clears bit 3. For
    // {"from":"a","to":"b"} it stays -1, so the reflective branch runs and the constructor applies
    // the reservations default; with the key present it is 0xfffffff7 and the plain constructor
    // runs.
    if (mask0 == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReservationFrameJson(
          from = from ?: throw Util.missingProperty("from", "from", reader),
          to = to ?: throw Util.missingProperty("to", "to", reader),
          status = status,
          reservations = reservations
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ReservationFrameJson> = this.constructorRef ?: ReservationFrameJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          from ?: throw Util.missingProperty("from", "from", reader),
          to ?: throw Util.missingProperty("to", "to", reader),
          status,
          reservations,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ReservationFrameJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    stringAdapter.toJson(writer, value_.from)
    writer.name("to")
    stringAdapter.toJson(writer, value_.to)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("reservations")
    nullableListOfReservationJsonAdapter.toJson(writer, value_.reservations)
    writer.endObject()
  }
}
