/*
 * Converts Location objects to and from JSON, reading the keys id, uuid, name, type and locations
 * in any order and skipping unknown keys. id and name are required: an explicit JSON null throws
 * during reading, and an absent key throws once the object ends. Only locations has a default, so
 * only its mask bit is tracked. When locations is absent, construction goes through a reflectively
 * found, cached constructor that applies the default.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class LocationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Location>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "type",
      "locations")

  /**
   * The primitive long adapter cannot yield a usable null, which is why the id branch below
   * rejects null with unexpectedNull.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val locationsAdapter: JsonAdapter<List<Location>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Location::class.java),
      emptySet(), "locations")

  @Volatile
  private var constructorRef: Constructor<Location>? = null

  /**
   * The capacity 30 matches "GeneratedJsonAdapter(Location)": 21 + 8 + 1 characters.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Location").append(')') }

  override fun fromJson(reader: JsonReader): Location {
    reader.beginObject()
    var mask0 = -1
    var id: Long? = null
    var uuid: String? = null
    var name: String? = null
    var type: String? = null
    var locations: List<Location>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for id fails here, while a missing id key is only detected after
            // endObject, through missingProperty.
            id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> uuid = stringAdapter.fromJson(reader)
        2 -> {
            name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                reader)
        }
        3 -> type = stringAdapter.fromJson(reader)
        4 -> {
            locations = locationsAdapter.fromJson(reader)
            // A cleared bit marks the defaulted "locations" property as present.
            mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffef differs from -1 only in bit 4, the position of locations among the five
    // parameters; bits 0 to 3 are never cleared because those properties have no defaults. If
    // "locations" is absent, mask0 stays -1 and the code below runs.
    if (mask0 == 0xffffffef.toInt()) {
      return Location(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        uuid = uuid,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        type = type,
        locations = locations
      )
    }
    // "locations" was absent: use the synthetic constructor that fills in its default.
    val localConstructor = constructorRef ?:
        Location::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The id and name checks are repeated here because this path also needs both required values
    // before constructing.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        uuid,
        name ?: throw Util.missingProperty("name", "name", reader),
        type,
        locations,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Location?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("locations")
    locationsAdapter.toJson(writer, value.locations)
    writer.endObject()
  }
}
