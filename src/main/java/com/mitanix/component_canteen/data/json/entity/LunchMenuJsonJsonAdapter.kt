/*
 * Converts LunchMenuJson to and from JSON with Moshi. fromJson reads the five keys in any order
 * into local variables, using mask0 to record which of the four optional keys appeared. It builds
 * the object through the direct constructor when all four appeared, and otherwise through Kotlin's
 * defaults constructor, found by reflection and cached. toJson writes id, name, price, files and
 * annotation in that order.
 */
package com.mitanix.component_canteen.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LunchMenuJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LunchMenuJson>() {
  /**
   * Each name's index here is the branch number matched in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "price", "files", "annotation")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * The boxed Double type lets a JSON null price read as null.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "files")

  /**
   * Caches the defaults constructor so reflection runs only on the first read that needs it.
   */
  @Volatile
  private var constructorRef: Constructor<LunchMenuJson>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LunchMenuJson").append(')')
  }

  override fun fromJson(reader: JsonReader): LunchMenuJson {
    var id: Long? = null
    var name: String? = null
    var price: Double? = null
    var files: List<ImageJson>? = null
    var annotation: String? = null
    // Bits 1 to 4 stand for name, price, files and annotation; each key found clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null id fails at once, and a missing id fails once the object has been read.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          price = nullableDoubleAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          files = nullableListOfImageJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          annotation = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped with their values; a repeated known key overwrites the
          // earlier value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 is -1 with bits 1 to 4 cleared. Example: if price is absent, bit 2 stays set,
    // mask0 is 0xffffffe5 and the reflective path runs.
    if (mask0 == 0xffffffe1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LunchMenuJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name,
          price = price,
          files = files,
          annotation = annotation
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<LunchMenuJson> = this.constructorRef ?: LunchMenuJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, Double::class.javaObjectType, List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Parameters whose bits are still set take their null defaults.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          price,
          files,
          annotation,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LunchMenuJson?) {
    // A null value is refused here; wrap the adapter with nullSafe to write one.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("price")
    // Whether a null price is written or its name dropped follows the writer's serializeNulls
    // setting.
    nullableDoubleAdapter.toJson(writer, value_.price)
    writer.name("files")
    nullableListOfImageJsonAdapter.toJson(writer, value_.files)
    writer.name("annotation")
    nullableStringAdapter.toJson(writer, value_.annotation)
    writer.endObject()
  }
}
