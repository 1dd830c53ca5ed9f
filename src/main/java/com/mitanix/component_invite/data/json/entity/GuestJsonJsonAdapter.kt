/*
 * Reads and writes GuestJson with Moshi. fromJson records in mask0 which of the eight fields the
 * JSON named, then builds the guest with the plain constructor, or through GuestJson's defaults
 * constructor when some are absent, so those fields take their declared defaults. toJson writes
 * all eight fields in declaration order.
 */
package com.mitanix.component_invite.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GuestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GuestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "surname", "fullname", "email", "status", "language", "trusted")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "trusted")

  @Volatile
  private var constructorRef: Constructor<GuestJson>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GuestJson").append(')')
  }

  override fun fromJson(reader: JsonReader): GuestJson {
    var id: String? = null
    var name: String? = null
    var surname: String? = null
    var fullname: String? = null
    var email: String? = null
    var status: String? = null
    var language: String? = null
    var trusted: Boolean? = null
    // Each bit of mask0 marks a field not yet read, with bit 0 for id up to bit 7 for trusted.
    // Starting at -1 sets all of them, and each case below clears its own bit, even when the JSON
    // value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          surname = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          fullname = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          email = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          status = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          language = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          trusted = nullableBooleanAdapter.fromJson(reader)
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
    // 0xffffff00 means bits 0 to 7 are all clear, so every field was named. For
    // {"name":"A","email":"b"} only bits 1 and 4 are cleared, mask0 is 0xffffffed, and the else
    // branch runs.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GuestJson(
          id = id,
          name = name,
          surname = surname,
          fullname = fullname,
          email = email,
          status = status,
          language = language,
          trusted = trusted
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<GuestJson> = this.constructorRef ?: GuestJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The constructor takes the eight values, then mask0, whose set bits tell it which
      // parameters to replace with their defaults, then the marker argument passed as null. In the
      // example above, id, surname, fullname, status, language and trusted take their null
      // defaults.
      return localConstructor.newInstance(
          id,
          name,
          surname,
          fullname,
          email,
          status,
          language,
          trusted,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GuestJson?) {
    if (value_ == null) {
      // A null guest is rejected with NullPointerException; the message points to nullSafe(),
      // which writes JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields are passed to the writer as null; whether they appear in the output follows the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("surname")
    nullableStringAdapter.toJson(writer, value_.surname)
    writer.name("fullname")
    nullableStringAdapter.toJson(writer, value_.fullname)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value_.language)
    writer.name("trusted")
    nullableBooleanAdapter.toJson(writer, value_.trusted)
    writer.endObject()
  }
}
