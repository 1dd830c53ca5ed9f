/*
 * Converts NewLocationJson to and from a JSON object, treating id and name as required and the
 * other four keys as optional. fromJson rejects a null id or name as soon as it is read. It tracks
 * which optional keys appeared in a bit mask, and after the object ends it rejects a missing id or
 * name. It then calls the constructor directly, or Kotlin's default-argument constructor by
 * reflection when an optional key was absent.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewLocationJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewLocationJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "gps_lat",
      "gps_lng", "children")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * This one adapter is shared by gps_lat and gps_lng.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "gps_lat")

  private val childrenAdapter: JsonAdapter<List<NewLocationJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NewLocationJson::class.java),
      emptySet(), "children")

  @Volatile
  private var cachedConstructor: Constructor<NewLocationJson>? = null

  override fun fromJson(reader: JsonReader): NewLocationJson {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var gpsLat: Double? = null
    var gpsLng: Double? = null
    var children: List<NewLocationJson>? = null
    reader.beginObject()
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          // A null value fails at once, using the reader's current path. id and name never touch
          // mask0.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        2 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000000000000004.inv()
        }
        3 -> {
          gpsLat = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000000000000008.inv()
        }
        4 -> {
          gpsLng = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000000000000010.inv()
        }
        5 -> {
          children = childrenAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000000000000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc3 has bits 0x4 through 0x20 cleared, so it matches only when type, gps_lat, gps_lng
    // and children all appeared. Bits 0x1 and 0x2 stay set because id and name are not tracked.
    if (mask0 == 0xffffffc3.toInt()) {
      // Absence can only be judged after endObject, since the key may appear anywhere in the
      // object.
      if (id == null) {
        throw Util.missingProperty("id", "id", reader)
      }
      if (name == null) {
        throw Util.missingProperty("name", "name", reader)
      }
      return NewLocationJson(
          id = id,
          name = name,
          type = type,
          gps_lat = gpsLat,
          gps_lng = gpsLng,
          children = children
      )
    } else {
      // For example, {"id":"a","name":"b","gps_lat":1.0} leaves mask0 at 0xfffffff7, so this path
      // runs and type, gps_lng and children take their null defaults.
      val localConstructor: Constructor<NewLocationJson> = this.cachedConstructor ?:
          NewLocationJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.cachedConstructor = it }
      // id and name are still checked here, because the mask says nothing about them.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          type,
          gpsLat,
          gpsLng,
          children,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: NewLocationJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether a null optional field is written as null or omitted depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("gps_lat")
    nullableDoubleAdapter.toJson(writer, value.gps_lat)
    writer.name("gps_lng")
    nullableDoubleAdapter.toJson(writer, value.gps_lng)
    writer.name("children")
    childrenAdapter.toJson(writer, value.children)
    writer.endObject()
  }

  /**
   * 37 is the exact length: 21 for the prefix, 15 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("NewLocationJson").append(')') }
}
