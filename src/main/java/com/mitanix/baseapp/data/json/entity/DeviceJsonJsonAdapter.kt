/*
 * Reads and writes DeviceJson as a JSON object with keys code and type, using one String adapter
 * for both. An explicit null for either key fails the read, and a missing code fails once the
 * object ends. Only type has a default, so only its bit is tracked. If type was read, the
 * constructor is called directly; if not, a cached reflective constructor applies the default.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class DeviceJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "type")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "code")

  @Volatile
  private var constructorRef: Constructor<DeviceJson>? = null

  override fun fromJson(reader: JsonReader): DeviceJson {
    var code: String? = null
    var type: String? = null
    // A cleared bit marks a defaulted property read from JSON; set bits fall back to constructor defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // code gets no mask bit because it has no default and must come from the input.
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
              reader)
        }

        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and 0x2.inv()
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -3 is -1 with bit 0x2 cleared, which means type was read, so type is non-null here and the
    // cast holds.
    if (mask0 == -3) {
      return DeviceJson(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        type = type as String
      )
    } else {
      val localConstructor: Constructor<DeviceJson> = this.constructorRef ?:
          DeviceJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
        this.constructorRef = it
      }
      // Here mask0 can only be -1, so the default-argument constructor uses the declared default
      // for type and ignores the null type argument.
      return localConstructor.newInstance(code ?: throw Util.missingProperty("code", "code",
          reader), type, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DeviceJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    this.stringAdapter.toJson(writer, value_.code)
    writer.name("type")
    this.stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DeviceJson").append(')') }
}
