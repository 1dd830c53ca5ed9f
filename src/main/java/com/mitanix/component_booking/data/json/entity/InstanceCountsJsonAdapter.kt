/*
 * Converts InstanceCounts to and from a JSON object with the keys "free" and "total". fromJson
 * reads the keys in any order, skips unknown ones, and records in a bit mask which keys it saw.
 * When both keys appear it calls the plain constructor. Otherwise it calls Kotlin's
 * default-argument constructor by reflection, and the first such call caches that constructor in
 * constructorRef.
 */
package com.mitanix.component_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InstanceCountsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InstanceCounts>() {
  /**
   * selectName returns an index into this list, so the order here must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("free", "total")

  /**
   * The boxed Integer type lets a JSON null read as null instead of failing; "free" is the
   * property name Moshi uses in error messages.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(), "free")

  /**
   * The constructor is looked up on first need. If two threads race, both store the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<InstanceCounts>? = null

  /**
   * The capacity of 36 is the exact length of "GeneratedJsonAdapter(InstanceCounts)".
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("InstanceCounts").append(')')
  }

  override fun fromJson(reader: JsonReader): InstanceCounts {
    var free: Int? = null
    var total: Int? = null
    // A bit stays set while its property is missing. For example, with only "free" present the
    // mask is -1 and ~1 = -2, so bit 1 tells the constructor to give total its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          free = intAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          total = intAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          reader.skipName()
          // An unknown key and its whole value, including nested objects, are consumed so the loop
          // stays aligned.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties present: -1 with bits 0 and 1 cleared
    return if (mask0 == -4) {
      InstanceCounts(
        free = free,
        total = total
      )
    } else {
      // The arguments are the two boxed ints, the int mask and a marker passed as null, which
      // together match Kotlin's default-argument constructor.
      val localConstructor: Constructor<InstanceCounts> = constructorRef ?:
          InstanceCounts::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      localConstructor.newInstance(
        free,
        total,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: InstanceCounts?) {
    if (value_ == null) {
      // Null values are rejected here; callers wrap the adapter to write a null InstanceCounts.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("free")
    intAdapter.toJson(writer, value_.free)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}
