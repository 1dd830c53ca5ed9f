/*
 * Converts CreateEditReservationAddOnFieldJson to and from JSON objects with the keys id, value
 * and fields. Nested entries go through a list adapter of the same type. fromJson reads each known
 * key into a local variable and skips any unknown key. It then builds the object directly, or
 * through a cached reflective constructor that applies the Kotlin default when fields was absent.
 * toJson writes all three keys in a fixed order.
 */
package com.mitanix.component_reservation.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateEditReservationAddOnFieldJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateEditReservationAddOnFieldJson>() {
  /**
   * The key order here sets the index selectName returns: 0 for id, 1 for value, 2 for fields, and
   * -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id", "value", "fields")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "value")

  /**
   * The element type is this same class, so Moshi resolves this adapter again for nested entries,
   * which allows nesting to any depth.
   */
  private val nullableListOfCreateEditReservationAddOnFieldJsonAdapter:
      JsonAdapter<List<CreateEditReservationAddOnFieldJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CreateEditReservationAddOnFieldJson::class.java), emptySet(),
      "fields")

  /**
   * Filled on the first use of the default-argument path and reused after that; it is volatile so
   * that other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<CreateEditReservationAddOnFieldJson>? = null

  override fun toString(): String =
      "GeneratedJsonAdapter(${"CreateEditReservationAddOnFieldJson"})"

  override fun fromJson(reader: JsonReader): CreateEditReservationAddOnFieldJson {
    var id: Int? = null
    var value: Any? = null
    var fields: List<CreateEditReservationAddOnFieldJson>? = null
    // All bits start set. Bit 2 (value 4) stands for fields, the only parameter with a default,
    // and is cleared once that key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for id fails here, while an id that is absent fails after the loop as a
          // missing property.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          value = anyAdapter.fromJson(reader)
        }
        2 -> {
          fields = nullableListOfCreateEditReservationAddOnFieldJsonAdapter.fromJson(reader)
          // The bit is cleared whether a list or a null was read, because what counts is that the
          // key was present.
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
    // This matches only when fields was seen, since -1 and 0xfffffffb gives 0xfffffffb. Every
    // argument is then known, so the plain constructor runs.
    if (mask0 == 0xfffffffb.toInt()) {
      return CreateEditReservationAddOnFieldJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          value = value,
          fields = fields
      )
    } else {
      // The synthetic constructor takes the declared parameters, then the int mask, then a marker.
      // Set bits in the mask make it use the defaults.
      val localConstructor: Constructor<CreateEditReservationAddOnFieldJson> =
          this.constructorRef ?:
          CreateEditReservationAddOnFieldJson::class.java.getDeclaredConstructor(Int::class.java,
              Any::class.java, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // On this path mask0 is still -1, so bit 2 tells the constructor to default fields. The
      // trailing null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          value,
          fields,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CreateEditReservationAddOnFieldJson?) {
    // Only non-null values can be written; callers with nullable values must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("value")
    anyAdapter.toJson(writer, value.value)
    writer.name("fields")
    // Nested entries are written recursively through the same list adapter.
    nullableListOfCreateEditReservationAddOnFieldJsonAdapter.toJson(writer, value.fields)
    writer.endObject()
  }
}
