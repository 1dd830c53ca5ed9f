/*
 * Converts SiteJson to and from JSON with the keys id, name and is_default. fromJson records in a
 * bit mask which optional keys appeared. When both appeared, it calls the constructor directly.
 * Otherwise it calls the defaults-taking constructor by reflection, so absent fields get their
 * declared defaults. That constructor is looked up once and cached in constructorRef. toJson
 * always writes all three keys.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SiteJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SiteJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "is_default")

  private val idAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val nameAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val isDefaultAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_default")

  /**
   * It is volatile so that a constructor looked up on one thread is seen by other threads; if two
   * threads race, the lookup just runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<SiteJson>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("SiteJson").append(')') }

  override fun fromJson(reader: JsonReader): SiteJson {
    var id: String? = null
    var name: String? = null
    var is_default: Boolean? = null
    // Starts with all bits set; bit 1 is cleared when name is read and bit 2 when is_default is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = nameAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, because what counts is that the
          // key was present, not its value.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          is_default = isDefaultAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both bits cleared, -1 & 0xfffffffd & 0xfffffffb = 0xfffffff9. For
    // {"id":"a","name":"x"}, mask0 stays 0xfffffffd, so the reflective branch runs and is_default
    // takes its default of null.
    return if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SiteJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name,
          is_default = is_default
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (takes default arguments)
      val localConstructor: Constructor<SiteJson> = this.constructorRef ?:
          SiteJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          is_default,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SiteJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("is_default")
    isDefaultAdapter.toJson(writer, value_.is_default)
    writer.endObject()
  }
}
