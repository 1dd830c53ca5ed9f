/*
 * Reads and writes GuideJson with Moshi. id is required and read through a Long adapter; the eight
 * other fields default to null in GuideJson and are read with string, image or attachment-list
 * adapters. fromJson tracks in mask0 which of those eight appeared. It then calls the constructor
 * directly, or, if any of them is missing, calls Kotlin's defaults constructor, found by
 * reflection and cached in constructorRef. toJson writes all nine keys in options order, nulls
 * included.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GuideJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GuideJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "type", "company", "subtitle", "text", "cover_image", "attachments")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

  private val nullableImageJsonAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java, emptySet(), "cover_image")

  /**
   * Each attachment is read by the adapter Moshi returns for GuideAttachmentJson, so an error in
   * any one item ends the read of the whole guide.
   */
  private val nullableListOfGuideAttachmentJsonAdapter: JsonAdapter<List<GuideAttachmentJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GuideAttachmentJson::class.java), emptySet(), "attachments")

  /**
   * Cached after the first reflective lookup, so later incomplete guides skip
   * getDeclaredConstructor; marked volatile so the cache is visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<GuideJson>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GuideJson").append(')')
  }

  override fun fromJson(reader: JsonReader): GuideJson {
    var id: Long? = null
    var uuid: String? = null
    var name: String? = null
    var type: String? = null
    var company: String? = null
    var subtitle: String? = null
    var text: String? = null
    var cover_image: ImageJson? = null
    var attachments: List<GuideAttachmentJson>? = null
    // Bits 1 to 8 stand for uuid through attachments, in options order, and each is cleared when
    // its key is read; bit 0 (id) stays set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id is read as a Long: a JSON null throws unexpectedNull here, and a missing id throws
        // missingProperty after endObject.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Even a JSON null clears the bit; the field ends up null either way, because every
        // default in GuideJson is null.
        1 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          type = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          company = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          subtitle = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          text = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          cover_image = nullableImageJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          attachments = nullableListOfGuideAttachmentJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 8).inv()
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe01 has only bits 1 to 8 cleared, so this holds only when all eight optional keys
    // were present. Example: {"id":5,"name":"Lobby"} gives mask0 = 0xfffffffb, so the reflective
    // constructor runs and fills the seven absent fields with their null defaults.
    if (mask0 == 0xfffffe01.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return GuideJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          uuid = uuid,
          name = name,
          type = type,
          company = company,
          subtitle = subtitle,
          text = text,
          cover_image = cover_image,
          attachments = attachments
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<GuideJson> = this.constructorRef ?: GuideJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, ImageJson::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the defaults constructor which arguments to replace with defaults; the
      // final null fills the DefaultConstructorMarker slot, which exists only to tell this
      // constructor apart from others.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          uuid,
          name,
          type,
          company,
          subtitle,
          text,
          cover_image,
          attachments,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GuideJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, even when null, so reading this output back finds all eight optional
    // keys and takes the direct constructor path.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("company")
    nullableStringAdapter.toJson(writer, value_.company)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("cover_image")
    nullableImageJsonAdapter.toJson(writer, value_.cover_image)
    writer.name("attachments")
    nullableListOfGuideAttachmentJsonAdapter.toJson(writer, value_.attachments)
    writer.endObject()
  }
}
