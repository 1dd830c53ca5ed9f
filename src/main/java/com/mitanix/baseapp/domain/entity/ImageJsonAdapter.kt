/*
 * Converts Image objects to and from JSON objects that have nine keys, any of which may be absent
 * or null. fromJson reads the keys in any order into local variables, skips unknown keys, and
 * records in mask0 which known keys it saw. If all nine appear, it calls the normal constructor.
 * Otherwise it calls a constructor that takes the mask, so absent properties get their declared
 * defaults; it finds that constructor by reflection once and caches it in constructorRef. toJson
 * writes the nine keys back in a fixed order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class ImageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Image>() {
  /**
   * The position of each name here is the index that selectName returns, and each index is tied to
   * one when branch and one mask bit, so reordering the names means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "url", "uri", "uuid",
      "imageId", "thumbnailPattern", "width", "height", "blurHash")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "imageId")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "width")

  @Volatile
  private var constructorRef: Constructor<Image>? = null

  /**
   * The capacity 27 is exactly the length of "GeneratedJsonAdapter(Image)": 21 + 5 + 1 characters.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Image").append(')') }

  override fun fromJson(reader: JsonReader): Image {
    reader.beginObject()
    // mask0 starts with every bit set; the branch for index i clears bit i even when the value
    // read is JSON null.
    var mask0 = -1
    var title: String? = null
    var url: String? = null
    var uri: String? = null
    var uuid: String? = null
    var imageId: Long? = null
    var thumbnailPattern: String? = null
    var width: Int? = null
    var height: Int? = null
    var blurHash: String? = null
    // Each cleared bit of mask0 marks a defaulted property that was present in the JSON.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            title = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            url = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            uri = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            uuid = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            imageId = longAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            thumbnailPattern = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
            width = intAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
            height = intAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
            blurHash = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 has only bits 0 to 8 cleared, so this holds only when all nine keys were read.
    // For example, with only title and url present, mask0 ends as 0xfffffffc and the
    // default-filling path runs instead.
    if (mask0 == 0xfffffe00.toInt()) {
      return Image(
        title = title,
        url = url,
        uri = uri,
        uuid = uuid,
        imageId = imageId,
        thumbnailPattern = thumbnailPattern,
        width = width,
        height = height,
        blurHash = blurHash
      )
    }
    // Some properties were absent: use the synthetic constructor that fills in their defaults.
    val localConstructor = constructorRef ?:
        Image::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Long::class.javaObjectType, String::class.java,
        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The arguments follow the looked-up parameter order: the nine property values, then mask0
    // saying which values to replace with defaults, then null for the marker parameter.
    return localConstructor.newInstance(
        title,
        url,
        uri,
        uuid,
        imageId,
        thumbnailPattern,
        width,
        height,
        blurHash,
        mask0,
        null
    )
  }

  /**
   * A null Image throws instead of writing JSON null, so callers that need nullable values must
   * wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Image?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("uri")
    stringAdapter.toJson(writer, value.uri)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("imageId")
    longAdapter.toJson(writer, value.imageId)
    writer.name("thumbnailPattern")
    stringAdapter.toJson(writer, value.thumbnailPattern)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("blurHash")
    stringAdapter.toJson(writer, value.blurHash)
    writer.endObject()
  }
}
