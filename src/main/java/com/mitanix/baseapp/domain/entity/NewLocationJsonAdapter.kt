/*
 * Converts NewLocation objects to and from JSON, reading id, name, type, gpsLat, gpsLng and
 * locations in any order and discarding unknown keys. id and name must be present and non-null:
 * null values throw during reading, and absent keys throw after endObject. Only locations is
 * defaulted and tracked in mask0. Its absence sends construction through a reflectively found
 * constructor that is cached in constructorRef.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class NewLocationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NewLocation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "gpsLat",
      "gpsLng", "locations")

  /**
   * This adapter is typed non-null and shared by id and name; type has its own nullable adapter,
   * even though both adapters handle String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val typeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * A single boxed Double adapter serves both gpsLat and gpsLng, so a JSON null for either is read
   * as null.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "gpsLat")

  private val listAdapter: JsonAdapter<List<NewLocation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NewLocation::class.java),
      emptySet(), "locations")

  @Volatile
  private var constructorRef: Constructor<NewLocation>? = null

  /**
   * The capacity 33 is the length of "GeneratedJsonAdapter(NewLocation)": 21 + 11 + 1 characters.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("NewLocation").append(')') }

  override fun fromJson(reader: JsonReader): NewLocation {
    reader.beginObject()
    var mask0 = -1
    var id: String? = null
    var name: String? = null
    var type: String? = null
    var gpsLat: Double? = null
    var gpsLng: Double? = null
    var locations: List<NewLocation>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null id throws here, while a missing id is caught later by
            // missingProperty.
            id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                reader)
        }
        2 -> type = typeAdapter.fromJson(reader)
        3 -> gpsLat = doubleAdapter.fromJson(reader)
        4 -> gpsLng = doubleAdapter.fromJson(reader)
        5 -> {
            locations = listAdapter.fromJson(reader)
            // A cleared bit marks the defaulted "locations" property as present.
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffdf clears only bit 5, the index of locations among the six parameters, so this
    // matches exactly when "locations" was read; otherwise mask0 stays -1.
    if (mask0 == 0xffffffdf.toInt()) {
      return NewLocation(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        type = type,
        gpsLat = gpsLat,
        gpsLng = gpsLng,
        locations = locations
      )
    }
    // "locations" was absent: use the synthetic constructor that fills in its default.
    val localConstructor = constructorRef ?:
        NewLocation::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Double::class.javaObjectType, Double::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The arguments are the six property values in declaration order, then mask0, then null for
    // the marker parameter; id and name are still required on this path.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        type,
        gpsLat,
        gpsLng,
        locations,
        mask0,
        null
    )
  }

  /**
   * The output keys follow the same order as options; a null NewLocation throws instead of writing
   * JSON null.
   */
  override fun toJson(writer: JsonWriter, value: NewLocation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("gpsLat")
    doubleAdapter.toJson(writer, value.gpsLat)
    writer.name("gpsLng")
    doubleAdapter.toJson(writer, value.gpsLng)
    writer.name("locations")
    listAdapter.toJson(writer, value.locations)
    writer.endObject()
  }
}
