/*
 * Converts between MarketJson and JSON objects with Moshi. Per-type delegate adapters, fetched
 * once from the Moshi instance, read and write each field. fromJson matches keys by their position
 * in options and records in a bit mask which optional fields were present. When every optional key
 * appeared, the constructor is called directly; otherwise a cached reflective constructor fills in
 * defaults for the missing ones.
 */
package com.mitanix.component_forum.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MarketJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MarketJson>() {
  /**
   * Key order defines the indices that selectName returns in fromJson, so inserting or reordering
   * a name here means renumbering the when branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name",
      "content", "date", "author", "number_of_files", "images", "comments_total", "comments_new",
      "is_ended", "read")

  /**
   * Primitive long matches the non-null id parameter of MarketJson.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * Shared by uuid, name, content and date; likewise integerAdapter serves the three Int fields
   * and booleanAdapter the two Boolean ones.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val authorAdapter: JsonAdapter<UserJson?> = moshi.adapter(UserJson::class.java,
      emptySet(), "author")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "number_of_files")

  private val imagesAdapter: JsonAdapter<List<ImageJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java),
      emptySet(), "images")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "is_ended")

  /**
   * The defaults constructor is looked up lazily and cached for reuse; Volatile makes a reference
   * stored by one thread visible to others, and two concurrent first lookups only store an equal
   * constructor twice.
   */
  @Volatile
  private var constructorRef: Constructor<MarketJson>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MarketJson").append(')')
  }

  override fun fromJson(reader: JsonReader): MarketJson {
    var id: Long? = null
    var uuid: String? = null
    var name: String? = null
    var content: String? = null
    var date: String? = null
    var author: UserJson? = null
    var number_of_files: Int? = null
    var images: List<ImageJson>? = null
    var comments_total: Int? = null
    var comments_new: Int? = null
    var is_ended: Boolean? = null
    var read: Boolean? = null
    // Every bit starts set; each optional key that is read clears the bit at its constructor
    // parameter index (uuid is bit 1 through read at bit 11), and a bit still set later tells the
    // defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If the delegate returns null, reading fails at once with an unexpected-null error; an id
        // key that never appears fails only after the object ends, as a missing property.
        0 -> id = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          uuid = stringAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null is passed as
          // given rather than replaced by the default.
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          content = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          date = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          author = authorAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          number_of_files = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          images = imagesAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          comments_total = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          comments_new = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          is_ended = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          read = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is -1 with bits 1 to 11 cleared and bit 0 (id, never touched) still set, so it
    // matches only when all eleven optional keys appeared. Example: a body with just id and name
    // leaves mask0 at 0xfffffffb, so the reflective path runs.
    if (mask0 == 0xfffff001.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MarketJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          uuid = uuid,
          name = name,
          content = content,
          date = date,
          author = author,
          number_of_files = number_of_files,
          images = images,
          comments_total = comments_total,
          comments_new = comments_new,
          is_ended = is_ended,
          read = read
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    var localConstructor: Constructor<MarketJson>? = this.constructorRef
    // The parameter list mirrors the twelve properties, followed by the Int mask and the marker
    // type, which is the shape Kotlin gives a constructor with default arguments.
    if (localConstructor == null) {
      localConstructor = MarketJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          UserJson::class.java, Int::class.javaObjectType, List::class.java, Int::class.javaObjectType,
          Int::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
    }
    // The trailing null fills the marker parameter; id is checked here too because the mask
    // carries no information about it.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        uuid,
        name,
        content,
        date,
        author,
        number_of_files,
        images,
        comments_total,
        comments_new,
        is_ended,
        read,
        mask0,
        null
    )
  }

  /**
   * Writes every property in declaration order, nulls included; whether null-valued keys reach the
   * output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: MarketJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("date")
    stringAdapter.toJson(writer, value.date)
    writer.name("author")
    authorAdapter.toJson(writer, value.author)
    writer.name("number_of_files")
    integerAdapter.toJson(writer, value.number_of_files)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("comments_total")
    integerAdapter.toJson(writer, value.comments_total)
    writer.name("comments_new")
    integerAdapter.toJson(writer, value.comments_new)
    writer.name("is_ended")
    booleanAdapter.toJson(writer, value.is_ended)
    writer.name("read")
    booleanAdapter.toJson(writer, value.read)
    writer.endObject()
  }
}
