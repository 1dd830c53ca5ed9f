/*
 * Maps EditLicensePlatesResponseJson to and from a JSON object with the optional, nullable keys
 * "updated" and "license_plate". fromJson records in a bit mask which keys appeared, then calls
 * either the plain constructor or a mask-taking one that fills in defaults. toJson always writes
 * both keys.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class EditLicensePlatesResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditLicensePlatesResponseJson>() {
  /**
   * selectName gives 0 for "updated", 1 for "license_plate" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("updated", "license_plate")

  private val updatedAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "updated")

  private val licensePlateAdapter: JsonAdapter<LicensePlateJson?> =
      moshi.adapter(LicensePlateJson::class.java, emptySet(), "license_plate")

  /**
   * Caches the reflective constructor lookup so later reads can reuse it.
   */
  @Volatile
  private var constructorRef: Constructor<EditLicensePlatesResponseJson>? = null

  public override fun fromJson(reader: JsonReader): EditLicensePlatesResponseJson {
    var updated: Boolean? = null
    var license_plate: LicensePlateJson? = null
    // Bit 0 is cleared when "updated" is read and bit 1 when "license_plate" is read, even if the
    // value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // updated
          updated = updatedAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // license_plate
          license_plate = licensePlateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both keys were read. Example: if only "updated" is present, the mask is
    // 0xfffffffe with bit 1 still set, so the constructor below applies license_plate's default.
    if (mask0 == 0xfffffffc.toInt()) {
      return EditLicensePlatesResponseJson(
        updated,
        license_plate
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // This is Kotlin's default-arguments constructor, which takes the values, the Int mask and
        // then a marker that is passed as null.
        localConstructor = EditLicensePlatesResponseJson::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, LicensePlateJson::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor.newInstance(
          updated,
          license_plate,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: EditLicensePlatesResponseJson?) {
    // A null value is rejected here; wrapping the adapter with nullSafe() writes JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("updated")
    updatedAdapter.toJson(writer, value_.updated)
    writer.name("license_plate")
    licensePlateAdapter.toJson(writer, value_.license_plate)
    writer.endObject()
  }

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("EditLicensePlatesResponseJson").append(')')
  }
}
