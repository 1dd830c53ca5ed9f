/*
 * Converts Location to and from a JSON object with the keys "id", "name" and "type", all read with
 * one nullable string adapter. fromJson skips unknown keys and clears one mask bit for each known
 * key it sees. With all three keys present it builds Location directly. Otherwise it passes the
 * mask to the default-argument constructor, which it fetches by reflection once and keeps in
 * constructorRef.
 */
package com.mitanix.component_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Location>() {
  /**
   * The indexes 0, 1 and 2 returned by selectName follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type")

  /**
   * One adapter serves all three properties, since they share the type String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "id")

  @Volatile
  private var constructorRef: Constructor<Location>? = null

  /**
   * The capacity of 30 is the exact length of "GeneratedJsonAdapter(Location)".
   */
  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Location").append(')')
  }

  override fun fromJson(reader: JsonReader): Location {
    var id: String? = null
    var name: String? = null
    var type: String? = null
    // For example, with only id and type present the mask is -1 and ~1 and ~4 = -6. Bit 1 is still
    // set, so name takes its default of null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // A repeated key overwrites the earlier value, and clearing the bit again changes
          // nothing.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties present: -1 with bits 0, 1 and 2 cleared
    return if (mask0 == -8) {
      Location(
        id = id,
        name = name,
        type = type
      )
    } else {
      // The arguments are three strings, the int mask and a null marker, in the order of the
      // Kotlin default-argument constructor.
      val localConstructor: Constructor<Location> = constructorRef ?:
          Location::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      localConstructor.newInstance(
        id,
        name,
        type,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Location?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three names are written even when their values are null.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
