/*
 * Converts LocationJson to and from a JSON object, delegating each value to an adapter from Moshi.
 * fromJson records in a bit mask which keys appeared. If every key appeared, it calls the
 * constructor directly. Otherwise it calls Kotlin's default-argument constructor by reflection, so
 * absent fields take their declared defaults. toJson writes all five names in a fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationJson>() {
  /**
   * selectName returns an index into this list, so the order must match the when branches and mask
   * bits in fromJson; for example, "type" is index 3 and bit 0x8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "type",
      "children")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  /**
   * Elements decode through a LocationJson adapter from Moshi, so children nest to any depth.
   */
  private val childrenAdapter: JsonAdapter<List<LocationJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationJson::class.java),
      emptySet(), "children")

  /**
   * This is looked up on the first object that lacks a key, then reused. If two threads race, both
   * do the same lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<LocationJson>? = null

  override fun fromJson(reader: JsonReader): LocationJson {
    var id: Long? = null
    var uuid: String? = null
    var name: String? = null
    var type: String? = null
    var children: List<LocationJson>? = null
    reader.beginObject()
    // Every bit starts set. Reading a key clears its bit, even when the value is an explicit null.
    // A bit still set tells the default constructor to use the declared default. If a key repeats,
    // the later value wins.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000000000000001.inv()
        }
        1 -> {
          uuid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000000000000002.inv()
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000000000000004.inv()
        }
        3 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000000000000008.inv()
        }
        4 -> {
          children = childrenAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000000000000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This branch runs only when all five low bits are cleared. With only id and name present,
    // mask0 is -1 with 0x1 and 0x4 cleared, giving 0xfffffffa, so the reflective path supplies
    // defaults for uuid, type and children.
    if (mask0 == 0xffffffe0.toInt()) {
      return LocationJson(
          id = id,
          uuid = uuid,
          name = name,
          type = type,
          children = children
      )
    } else {
      val localConstructor: Constructor<LocationJson> = this.cachedConstructor ?:
          LocationJson::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      return localConstructor.newInstance(
          id,
          uuid,
          name,
          type,
          children,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: LocationJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("children")
    childrenAdapter.toJson(writer, value.children)
    writer.endObject()
  }

  /**
   * The capacity is the exact length: 21 for the prefix, 12 for the name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("LocationJson").append(')') }
}
