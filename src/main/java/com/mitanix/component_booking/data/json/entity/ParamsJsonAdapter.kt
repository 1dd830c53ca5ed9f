/*
 * Converts Params to and from a JSON object with the keys "sub_type" and "type". fromJson skips
 * unknown keys and clears one mask bit for each known key it reads. With both keys present it
 * calls the constructor directly. Otherwise it uses the default-argument constructor, found by
 * reflection once and cached in constructorRef. toJson writes both names, and it rejects a null
 * Params.
 */
package com.mitanix.component_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Params>() {
  /**
   * "sub_type" is at index 0 and maps to subType, so the order here must match the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sub_type", "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "subType")

  /**
   * The first fromJson call that lacks a key fills this field. A racing thread stores the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Params>? = null

  /**
   * The capacity of 28 is the exact length of "GeneratedJsonAdapter(Params)".
   */
  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Params").append(')')
  }

  override fun fromJson(reader: JsonReader): Params {
    var subType: String? = null
    var type: String? = null
    // For example, with only "type" present the mask is -1 and ~2 = -3. Bit 0 stays set, so
    // subType gets its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          subType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties present: -1 with bits 0 and 1 cleared
    return if (mask0 == -4) {
      Params(
        subType = subType,
        type = type
      )
    } else {
      // The arguments are the two strings, the mask and a marker passed as null, the shape Kotlin
      // gives to a constructor with default arguments.
      val localConstructor: Constructor<Params> = constructorRef ?:
          Params::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      localConstructor.newInstance(
        subType,
        type,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Params?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The Kotlin property subType is written under its JSON name, matching what fromJson reads.
    writer.name("sub_type")
    nullableStringAdapter.toJson(writer, value_.subType)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
