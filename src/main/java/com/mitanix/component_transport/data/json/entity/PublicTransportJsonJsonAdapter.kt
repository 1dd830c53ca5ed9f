/*
 * Converts PublicTransportJson, one departure with its line and colours, to and from JSON. id is
 * the only required key and must be a non-null number. The other eight properties have defaults,
 * so fromJson clears a bit in mask0 for each of them it reads. When all eight were present it
 * calls the constructor directly. Otherwise it calls the defaults constructor through reflection,
 * cached in constructorRef, and the mask gives missing properties their defaults. toJson writes
 * all nine keys in constructor order.
 */
package com.mitanix.component_transport.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PublicTransportJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicTransportJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "departure_station", "departure_time", "next_station", "destination_station", "line_name", "type", "background_color", "text_color")

  /**
   * For id, which may not be null: a JSON null comes back as null and is turned into an
   * unexpectedNull error below.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * One nullable string adapter is shared by all eight string properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "departure_station")

  @Volatile
  private var constructorRef: Constructor<PublicTransportJson>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PublicTransportJson").append(')')
  }

  override fun fromJson(reader: JsonReader): PublicTransportJson {
    var id: Long? = null
    var departure_station: String? = null
    var departure_time: String? = null
    var next_station: String? = null
    var destination_station: String? = null
    var line_name: String? = null
    var type: String? = null
    var background_color: String? = null
    var text_color: String? = null
    // Bit n stands for constructor parameter n. Bit 0 belongs to id, which has no default, so no
    // branch ever clears it.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null id throws here, while an absent id is reported after the loop by
        // missingProperty, on either branch.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          departure_station = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          departure_time = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          next_station = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          destination_station = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          line_name = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          type = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          background_color = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          text_color = nullableStringAdapter.fromJson(reader)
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
    // Clearing bits 1 to 8 of -1 gives 0xfffffe01. Example: {"id":5,"line_name":"12"} clears only
    // bit 5, leaving 0xffffffdf, so the reflective branch runs and the seven missing strings take
    // their defaults.
    if (mask0 == 0xfffffe01.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PublicTransportJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          departure_station = departure_station,
          departure_time = departure_time,
          next_station = next_station,
          destination_station = destination_station,
          line_name = line_name,
          type = type,
          background_color = background_color,
          text_color = text_color
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<PublicTransportJson> = this.constructorRef ?: PublicTransportJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // id goes in as a boxed Long to a parameter declared as primitive long, and reflection
      // unboxes it. The mask and the null marker fill the two extra parameters of the defaults
      // constructor.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          departure_station,
          departure_time,
          next_station,
          destination_station,
          line_name,
          type,
          background_color,
          text_color,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Every key is written, id first. Null strings are passed on to the writer, and its
   * serializeNulls setting decides whether their keys appear.
   */
  override fun toJson(writer: JsonWriter, value_: PublicTransportJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("departure_station")
    nullableStringAdapter.toJson(writer, value_.departure_station)
    writer.name("departure_time")
    nullableStringAdapter.toJson(writer, value_.departure_time)
    writer.name("next_station")
    nullableStringAdapter.toJson(writer, value_.next_station)
    writer.name("destination_station")
    nullableStringAdapter.toJson(writer, value_.destination_station)
    writer.name("line_name")
    nullableStringAdapter.toJson(writer, value_.line_name)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("background_color")
    nullableStringAdapter.toJson(writer, value_.background_color)
    writer.name("text_color")
    nullableStringAdapter.toJson(writer, value_.text_color)
    writer.endObject()
  }
}
