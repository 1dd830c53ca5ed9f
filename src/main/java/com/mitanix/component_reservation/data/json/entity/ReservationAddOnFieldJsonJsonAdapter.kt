/*
 * Converts between JSON objects and ReservationAddOnFieldJson with Moshi. All ten properties are
 * nullable and have defaults, so no input is rejected for missing names. fromJson records which
 * names appeared in a bitmask and then uses the plain constructor or a cached reflective defaults
 * constructor. fields holds further ReservationAddOnFieldJson objects, so decoding recurses as
 * deep as the JSON nests. The JSON name parent_id maps to the parentId property in both
 * directions.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReservationAddOnFieldJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReservationAddOnFieldJson>() {
  /**
   * Index 8 is "parent_id", the JSON name for parentId; the when branches in fromJson depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "fields", "max", "min", "options", "required", "type", "label", "parent_id", "value")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  /**
   * Each element of fields is again a ReservationAddOnFieldJson, so nested fields go through the
   * adapter Moshi supplies for this same type, at any depth.
   */
  private val nullableListOfReservationAddOnFieldJsonAdapter: JsonAdapter<List<ReservationAddOnFieldJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReservationAddOnFieldJson::class.java), emptySet(), "fields")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "max")

  private val nullableListOfReservationAddOnOptionJsonAdapter: JsonAdapter<List<ReservationAddOnOptionJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ReservationAddOnOptionJson::class.java), emptySet(), "options")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "required")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

  /**
   * value has no fixed type. Moshi's standard adapter for Any reads JSON objects as maps, arrays
   * as lists, and numbers as Double, and it writes values by their runtime type.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<ReservationAddOnFieldJson>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ReservationAddOnFieldJson").append(')')
  }

  override fun fromJson(reader: JsonReader): ReservationAddOnFieldJson {
    var id: Int? = null
    var fields: List<ReservationAddOnFieldJson>? = null
    var max: Long? = null
    var min: Long? = null
    var options: List<ReservationAddOnOptionJson>? = null
    var required: Boolean? = null
    var type: String? = null
    var label: String? = null
    var parentId: Int? = null
    var value: Any? = null
    // All ten parameters have defaults. A present name clears its bit even when its JSON value is
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          fields = nullableListOfReservationAddOnFieldJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          max = nullableLongAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          min = nullableLongAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          options = nullableListOfReservationAddOnOptionJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          required = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          type = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          label = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          parentId = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 8).inv()
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          value = nullableAnyAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 9).inv()
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 is -1 with bits 0 through 9 cleared, meaning all ten names appeared. Example:
    // {"label":"Size","parent_id":3} clears bits 7 and 8, giving 0xfffffe7f, so this takes the
    // reflective path.
    if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ReservationAddOnFieldJson(
          id = id,
          fields = fields,
          max = max,
          min = min,
          options = options,
          required = required,
          type = type,
          label = label,
          parentId = parentId,
          value = value
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ReservationAddOnFieldJson> = this.constructorRef ?: ReservationAddOnFieldJson::class.java.getDeclaredConstructor(Int::class.javaObjectType, List::class.java, Long::class.javaObjectType, Long::class.javaObjectType, List::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java, Int::class.javaObjectType, Any::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Every default in ReservationAddOnFieldJson is null, so each absent property ends up null
      // here, the same result the direct path would give.
      return localConstructor.newInstance(
          id,
          fields,
          max,
          min,
          options,
          required,
          type,
          label,
          parentId,
          value,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Throws on a null value unless the adapter is wrapped with nullSafe(). parentId is written
   * under parent_id, matching what fromJson reads. Whether null properties appear is left to the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ReservationAddOnFieldJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("fields")
    nullableListOfReservationAddOnFieldJsonAdapter.toJson(writer, value_.fields)
    writer.name("max")
    nullableLongAdapter.toJson(writer, value_.max)
    writer.name("min")
    nullableLongAdapter.toJson(writer, value_.min)
    writer.name("options")
    nullableListOfReservationAddOnOptionJsonAdapter.toJson(writer, value_.options)
    writer.name("required")
    nullableBooleanAdapter.toJson(writer, value_.required)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("parent_id")
    nullableIntAdapter.toJson(writer, value_.parentId)
    writer.name("value")
    nullableAnyAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
