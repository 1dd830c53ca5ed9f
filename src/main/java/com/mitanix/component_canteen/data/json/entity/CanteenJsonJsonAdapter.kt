/*
 * Converts CanteenJson to and from JSON with Moshi, keeping one member adapter per value type and
 * sharing it among all properties of that type. fromJson reads keys in any order into local
 * variables, matching each name to its index in options. mask0 records which optional keys
 * appeared. If every optional key appeared, fromJson calls the constructor directly; otherwise it
 * calls Kotlin's defaults constructor, found once by reflection and then cached. toJson writes all
 * eighteen keys in a fixed order, and phone and phone_number are read and written as two separate
 * properties.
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

class CanteenJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CanteenJson>() {
  /**
   * A key's position in this list is the index that selectName returns and that the when branches
   * in fromJson match, so reordering the list without the branches sends values to the wrong
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "annotation", "location", "images", "type", "opening_hours", "is_open", "is_open_label", "url", "phone", "phone_number", "email", "link_orders", "link_table_reservation", "today_lunch_menus", "permanent_menus")

  /**
   * Reads id as a primitive long. A JSON null for id never reaches the constructor, because
   * fromJson rejects it first.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * This one adapter serves all twelve nullable string properties, from uuid to
   * link_table_reservation.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

  /**
   * The parameterized type lets Moshi pick the element adapter for ImageJson inside the list.
   */
  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "images")

  private val nullableListOfOpeningHourJsonAdapter: JsonAdapter<List<OpeningHourJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, OpeningHourJson::class.java), emptySet(), "opening_hours")

  /**
   * The boxed Boolean type lets is_open read a JSON null as null rather than fail.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_open")

  private val nullableListOfLunchMenuJsonAdapter: JsonAdapter<List<LunchMenuJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, LunchMenuJson::class.java), emptySet(), "today_lunch_menus")

  /**
   * Holds the defaults constructor after the first lookup. Volatile makes a value stored by one
   * thread visible to the others; two threads that race may each look the constructor up before it
   * is stored.
   */
  @Volatile
  private var constructorRef: Constructor<CanteenJson>? = null

  /**
   * The capacity of 33 is exactly the length of the text built.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CanteenJson").append(')')
  }

  override fun fromJson(reader: JsonReader): CanteenJson {
    var id: Long? = null
    var uuid: String? = null
    var name: String? = null
    var annotation: String? = null
    var location: String? = null
    var images: List<ImageJson>? = null
    var type: String? = null
    var opening_hours: List<OpeningHourJson>? = null
    var is_open: Boolean? = null
    var is_open_label: String? = null
    var url: String? = null
    var phone: String? = null
    var phone_number: String? = null
    var email: String? = null
    var link_orders: String? = null
    var link_table_reservation: String? = null
    var today_lunch_menus: List<LunchMenuJson>? = null
    var permanent_menus: List<LunchMenuJson>? = null
    // All 32 bits start set. Bit n stands for constructor parameter n, and each optional key found
    // clears its bit; bit 0, for id, is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for id fails here. A missing id fails only after the whole object is
        // read.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          // An explicit null still clears the bit. Because this property's default is also null,
          // the result is the same as leaving the key out.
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
          annotation = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          location = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          images = nullableListOfImageJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          type = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          opening_hours = nullableListOfOpeningHourJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          is_open = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 8).inv()
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          is_open_label = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 9).inv()
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          url = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 10).inv()
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          phone = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 11).inv()
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          phone_number = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 12).inv()
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          email = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 13).inv()
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          link_orders = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 14).inv()
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          link_table_reservation = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 15).inv()
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          today_lunch_menus = nullableListOfLunchMenuJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 16).inv()
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          permanent_menus = nullableListOfLunchMenuJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 17).inv()
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName gives -1 for a name not in options. The name and its whole value, nested
          // objects included, are skipped, so unknown keys never fail the read. A repeated known
          // key simply overwrites the earlier value.
          reader.skipValue()
        }
      }
    }
    // Fails if the reader is not at the end of this object.
    reader.endObject()
    // 0xfffc0001 is -1 with bits 1 to 17 cleared, so the direct call happens only when all
    // seventeen optional keys were present. Example: with only id and name present, mask0 is
    // 0xfffffffd, so the reflective branch runs.
    if (mask0 == 0xfffc0001.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CanteenJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          uuid = uuid,
          name = name,
          annotation = annotation,
          location = location,
          images = images,
          type = type,
          opening_hours = opening_hours,
          is_open = is_open,
          is_open_label = is_open_label,
          url = url,
          phone = phone,
          phone_number = phone_number,
          email = email,
          link_orders = link_orders,
          link_table_reservation = link_table_reservation,
          today_lunch_menus = today_lunch_menus,
          permanent_menus = permanent_menus
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<CanteenJson> = this.constructorRef ?: CanteenJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, String::class.java, List::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The synthetic constructor replaces each parameter whose bit is still set in mask0 with its
      // declared default; here every default is null. The trailing null fills the marker
      // parameter. A missing id throws before the call.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          uuid,
          name,
          annotation,
          location,
          images,
          type,
          opening_hours,
          is_open,
          is_open_label,
          url,
          phone,
          phone_number,
          email,
          link_orders,
          link_table_reservation,
          today_lunch_menus,
          permanent_menus,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CanteenJson?) {
    // Writing a null CanteenJson is refused here; a caller that needs null support must wrap the
    // adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // Keys are written in this fixed order. A null property goes through its adapter, and the
    // writer's serializeNulls setting decides whether the name is kept or dropped.
    longAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("annotation")
    nullableStringAdapter.toJson(writer, value_.annotation)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)
    writer.name("images")
    nullableListOfImageJsonAdapter.toJson(writer, value_.images)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("opening_hours")
    nullableListOfOpeningHourJsonAdapter.toJson(writer, value_.opening_hours)
    writer.name("is_open")
    nullableBooleanAdapter.toJson(writer, value_.is_open)
    writer.name("is_open_label")
    nullableStringAdapter.toJson(writer, value_.is_open_label)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("phone_number")
    nullableStringAdapter.toJson(writer, value_.phone_number)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("link_orders")
    nullableStringAdapter.toJson(writer, value_.link_orders)
    writer.name("link_table_reservation")
    nullableStringAdapter.toJson(writer, value_.link_table_reservation)
    writer.name("today_lunch_menus")
    nullableListOfLunchMenuJsonAdapter.toJson(writer, value_.today_lunch_menus)
    writer.name("permanent_menus")
    nullableListOfLunchMenuJsonAdapter.toJson(writer, value_.permanent_menus)
    writer.endObject()
  }
}
