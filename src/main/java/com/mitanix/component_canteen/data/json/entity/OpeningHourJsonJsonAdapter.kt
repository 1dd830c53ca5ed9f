/*
 * Reads and writes OpeningHourJson as a JSON object keyed by its eight property names. fromJson
 * reads each known key into a local variable and clears that key's bit in a mask. It then calls
 * the plain constructor when all eight keys were present. Otherwise it calls the defaults
 * constructor, which it finds by reflection and caches in constructorRef. toJson writes the same
 * keys back in declaration order, using the Long, String and Boolean adapters that were taken once
 * from the Moshi instance.
 */
package com.mitanix.component_canteen.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OpeningHourJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OpeningHourJson>() {
  /**
   * selectName returns a key's position in this list, so 0 is id and 7 is is_today. The branches
   * in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "day", "from", "to", "from_iso", "to_iso", "opened", "is_today")

  /**
   * javaObjectType requests the boxed Long, whose adapter can return null for a JSON null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "day")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "opened")

  /**
   * This is filled the first time an object lacks a key. Volatile makes the cached constructor
   * visible to other threads. Two threads may both look it up before one of them stores it.
   */
  @Volatile
  private var constructorRef: Constructor<OpeningHourJson>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("OpeningHourJson").append(')')
  }

  override fun fromJson(reader: JsonReader): OpeningHourJson {
    var id: Long? = null
    var day: String? = null
    var from: String? = null
    var to: String? = null
    var from_iso: String? = null
    var to_iso: String? = null
    var opened: Boolean? = null
    var is_today: Boolean? = null
    // All bits start set. Reading a key clears its bit, from bit 0 for id up to bit 7 for
    // is_today. A bit that is still set marks a parameter the constructor must default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means a key that is not in options. A repeated key overwrites the earlier value. A JSON
      // null stores null and still clears the bit.
      when (reader.selectName(options)) {
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          day = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          from = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          to = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          from_iso = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          to_iso = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          opened = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          is_today = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all eight keys present, the low eight bits are clear, which gives 0xffffff00. Example:
    // an object with only id and day leaves 0xfffffffc, so the else branch runs. Bits 2 to 7 then
    // make from through is_today fall back to their defaults. Every default in OpeningHourJson is
    // null, so both branches build equal objects.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OpeningHourJson(
          id = id,
          day = day,
          from = from,
          to = to,
          from_iso = from_iso,
          to_iso = to_iso,
          opened = opened,
          is_today = is_today
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<OpeningHourJson> = this.constructorRef ?: OpeningHourJson::class.java.getDeclaredConstructor(Long::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the eight values, then the mask, then a null marker. A value whose bit
      // is set is replaced by the declared default.
      return localConstructor.newInstance(
          id,
          day,
          from,
          to,
          from_iso,
          to_iso,
          opened,
          is_today,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: OpeningHourJson?) {
    // A null root value is refused. Wrap the adapter with nullSafe() to write JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("day")
    nullableStringAdapter.toJson(writer, value_.day)
    writer.name("from")
    nullableStringAdapter.toJson(writer, value_.from)
    writer.name("to")
    nullableStringAdapter.toJson(writer, value_.to)
    writer.name("from_iso")
    nullableStringAdapter.toJson(writer, value_.from_iso)
    writer.name("to_iso")
    nullableStringAdapter.toJson(writer, value_.to_iso)
    writer.name("opened")
    nullableBooleanAdapter.toJson(writer, value_.opened)
    writer.name("is_today")
    nullableBooleanAdapter.toJson(writer, value_.is_today)
    writer.endObject()
  }
}
