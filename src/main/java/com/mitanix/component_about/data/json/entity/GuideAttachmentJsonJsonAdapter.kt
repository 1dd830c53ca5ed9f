/*
 * Reads and writes GuideAttachmentJson with Moshi, where id is a required Long and the other four
 * parameters have defaults in the class. fromJson records in mask0 which of the defaulted fields
 * the JSON supplied. If all of them were supplied, it calls the constructor directly; otherwise it
 * calls Kotlin's defaults constructor, found once by reflection and cached in constructorRef, and
 * passes the mask so that absent fields take their defaults. toJson writes all five keys.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GuideAttachmentJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GuideAttachmentJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "file_name", "rank", "file_id", "about_guide_id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "file_name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")

  private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java, emptySet(), "file_id")

  /**
   * Marked volatile so that a constructor cached by one thread is seen by other threads; two
   * threads may both look it up, which only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GuideAttachmentJson>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GuideAttachmentJson").append(')')
  }

  override fun fromJson(reader: JsonReader): GuideAttachmentJson {
    var id: Long? = null
    var file_name: String? = null
    var rank: Int? = null
    var file_id: ImageJson? = null
    var about_guide_id: Int? = null
    // mask0 starts with every bit set, and bit i is cleared when the parameter at index i is read.
    // Bit 0 (id) is never cleared, because id has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id throws here at once; a missing id throws only after the object has
        // been read.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // A key present with a JSON null still clears its bit, so an explicit null replaces that
        // field's default.
        1 -> {
          file_name = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          rank = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          file_id = nullableImageJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          about_guide_id = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 is every bit set except bits 1 to 4, meaning every defaulted field was present.
    // Example: {"id":7,"rank":2} leaves mask0 at 0xfffffffb, which differs, so the reflective path
    // runs and file_name, file_id and about_guide_id take their defaults.
    if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GuideAttachmentJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          file_name = file_name,
          rank = rank,
          file_id = file_id,
          about_guide_id = about_guide_id
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<GuideAttachmentJson> = this.constructorRef ?: GuideAttachmentJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType, ImageJson::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          file_name,
          rank,
          file_id,
          about_guide_id,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GuideAttachmentJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("file_name")
    nullableStringAdapter.toJson(writer, value_.file_name)
    writer.name("rank")
    nullableIntAdapter.toJson(writer, value_.rank)
    writer.name("file_id")
    nullableImageJsonAdapter.toJson(writer, value_.file_id)
    writer.name("about_guide_id")
    nullableIntAdapter.toJson(writer, value_.about_guide_id)
    writer.endObject()
  }
}
