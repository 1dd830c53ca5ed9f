/*
 * Reads and writes NewsJson, where id is required and the other eight properties default to null.
 * fromJson reads each known key into a local variable. Each optional key it meets clears one bit
 * in mask0, while id is checked on its own and never touches the mask. After the object closes, it
 * calls the plain constructor if every optional key was seen. Otherwise it calls the reflective
 * defaults constructor cached in constructorRef. toJson writes all nine keys in declaration order.
 */
package com.mitanix.component_forum.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewsJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewsJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "description", "date", "author_name", "images", "comments_total", "comments_new")

  /**
   * This adapter for the required id is not nullable, so a JSON null for id fails instead of
   * becoming null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

  /**
   * newParameterizedType builds List<ImageJson>, so each array element is read by the ImageJson
   * adapter from the same Moshi instance.
   */
  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "images")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "comments_total")

  /**
   * This is looked up once, the first time an object lacks an optional key. Volatile lets other
   * threads see the stored constructor.
   */
  @Volatile
  private var constructorRef: Constructor<NewsJson>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("NewsJson").append(')')
  }

  override fun fromJson(reader: JsonReader): NewsJson {
    var id: Long? = null
    var uuid: String? = null
    var name: String? = null
    var description: String? = null
    var date: String? = null
    var author_name: String? = null
    var images: List<ImageJson>? = null
    var comments_total: Int? = null
    var comments_new: Int? = null
    // Every bit starts set. Bits 1 to 8 correspond to uuid through comments_new and are cleared
    // when that key is read, even if its value is null. Bit 0 belongs to id, which has no default,
    // so it stays set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for id is rejected here. A missing id is caught after the loop.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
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
          description = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          date = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          author_name = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          images = nullableListOfImageJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          comments_total = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          comments_new = nullableIntAdapter.fromJson(reader)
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
    // 0xfffffe01 is -1 with bits 1 to 8 cleared, meaning every optional key was present. Example:
    // an object with only id, name and images clears bits 2 and 6, which leaves 0xffffffbb. The
    // defaults path then fills the other six properties with null.
    if (mask0 == 0xfffffe01.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return NewsJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          uuid = uuid,
          name = name,
          description = description,
          date = date,
          author_name = author_name,
          images = images,
          comments_total = comments_total,
          comments_new = comments_new
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<NewsJson> = this.constructorRef ?: NewsJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order must match the parameter types in getDeclaredConstructor above: nine
      // values, the mask, then a null marker. The missing-id check runs before id is passed.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          uuid,
          name,
          description,
          date,
          author_name,
          images,
          comments_total,
          comments_new,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * id is always written first, followed by the other keys in declaration order. A null value
   * throws unless the adapter is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: NewsJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("date")
    nullableStringAdapter.toJson(writer, value_.date)
    writer.name("author_name")
    nullableStringAdapter.toJson(writer, value_.author_name)
    writer.name("images")
    nullableListOfImageJsonAdapter.toJson(writer, value_.images)
    writer.name("comments_total")
    nullableIntAdapter.toJson(writer, value_.comments_total)
    writer.name("comments_new")
    nullableIntAdapter.toJson(writer, value_.comments_new)
    writer.endObject()
  }
}
