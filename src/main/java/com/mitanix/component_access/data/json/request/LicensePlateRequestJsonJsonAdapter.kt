/*
 * Converts LicensePlateRequestJson to and from a JSON object with the keys license_plate and
 * default, and both may hold JSON null. fromJson reads the keys in any order and skips unknown
 * ones. It then chooses how to build the object by whether "default" appeared. If it did, the
 * ordinary constructor is used. If not, a reflectively found constructor is used, which lets the
 * class supply its own value. That reflective constructor is looked up once and kept in
 * constructorRef for later reads.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class LicensePlateRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LicensePlateRequestJson>() {
  /**
   * The index of each name here must match the when branches in fromJson: 0 is license_plate and 1
   * is default.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("license_plate", "default")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "license_plate")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "default")

  @Volatile
  private var constructorRef: Constructor<LicensePlateRequestJson>? = null

  public override fun fromJson(reader: JsonReader): LicensePlateRequestJson {
    var license_plate: String? = null
    var default: Boolean? = null
    // Starts with every bit set. The value -3 differs from -1 only in the bit worth 2, so the
    // check below can tell whether "default" was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> license_plate = stringAdapter.fromJson(reader)
        1 -> {
          default = booleanAdapter.fromJson(reader)
          // clears the bit of "default" so its default value is not applied
          mask0 = -3
        }
        else -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -3) {
      return LicensePlateRequestJson(
          license_plate = license_plate,
          default = default
      )
    } else {
      // "default" was absent: use the synthetic constructor so the declared default applies
      val localConstructor: Constructor<LicensePlateRequestJson> = this.constructorRef
          ?: LicensePlateRequestJson::class.java.getDeclaredConstructor(String::class.java,
              Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The arguments follow the looked-up signature: the two field values, then mask0 as the int,
      // then null for the marker parameter.
      return localConstructor.newInstance(
          license_plate,
          default,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LicensePlateRequestJson?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("license_plate")
    stringAdapter.toJson(writer, value_.license_plate)
    writer.name("default")
    booleanAdapter.toJson(writer, value_.default)
    writer.endObject()
  }

  /**
   * The capacity matches the text exactly: 21 characters of prefix, 23 of class name and 1 closing
   * parenthesis make 45.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("LicensePlateRequestJson").append(')')
  }
}
