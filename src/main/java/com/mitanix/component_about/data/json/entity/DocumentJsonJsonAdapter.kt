/*
 * Converts DocumentJson to and from JSON objects for Moshi. fromJson reads keys in any order and
 * records in a bitmask which defaultable fields appeared. It then calls the constructor directly,
 * or, if any were absent, calls the synthetic defaults constructor found by reflection and cached
 * in constructorRef. Unknown keys are skipped, and a null or missing id throws.
 */
package com.mitanix.component_about.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DocumentJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DocumentJson>() {
  /**
   * The index of each name here is what selectName returns and what the when branches in fromJson
   * match on. Reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
      "description", "size", "mime", "file")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * Shared by name, description, size and mime, since all four are nullable strings.
   */
  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val fileAdapter: JsonAdapter<DocumentFileJson?> =
      moshi.adapter(DocumentFileJson::class.java, emptySet(), "file")

  /**
   * Caches the reflective lookup. Concurrent first calls may each look it up and store it, but
   * each stores the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<DocumentJson>? = null

  override fun fromJson(reader: JsonReader): DocumentJson {
    var id: Long? = null
    var name: String? = null
    var description: String? = null
    var size: String? = null
    var mime: String? = null
    var file: DocumentFileJson? = null
    // Starts with all bits set. Reading an optional field clears its bit (name 2, description 4,
    // size 8, mime 16, file 32), even when the JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null fails here, while a missing key fails after the loop.
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = nameAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          description = nameAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          size = nameAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          mime = nameAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          file = fileAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffffc1 is -1 with bits 1 to 5 cleared, meaning all five optional keys were seen. For
    // example, JSON holding only id, name and file leaves bits 2, 3 and 4 set, so description,
    // size and mime get their defaults.
    return if (mask0 == 0xffffffc1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DocumentJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name,
          description = description,
          size = size,
          mime = mime,
          file = file
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor so that missing
      // parameters get their default values.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DocumentJson> = this.constructorRef ?:
              DocumentJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              DocumentFileJson::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.constructorRef = it
              }
      // Call the synthetic constructor with default values
      val args = arrayOfNulls<Any?>(8)
      // The slots follow the lookup above: six properties, then the mask that selects defaults,
      // then a null marker.
      args[0] = id ?: throw Util.missingProperty("id", "id", reader)
      args[1] = name
      args[2] = description
      args[3] = size
      args[4] = mime
      args[5] = file
      args[6] = mask0
      args[7] = null
      localConstructor.newInstance(*args)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DocumentJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("description")
    nameAdapter.toJson(writer, value_.description)
    writer.name("size")
    nameAdapter.toJson(writer, value_.size)
    writer.name("mime")
    nameAdapter.toJson(writer, value_.mime)
    writer.name("file")
    fileAdapter.toJson(writer, value_.file)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("DocumentJson").append(')')
  }
}
