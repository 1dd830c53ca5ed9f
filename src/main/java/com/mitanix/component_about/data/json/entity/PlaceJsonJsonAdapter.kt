/*
 * Converts PlaceJson to and from JSON with Moshi, matching each key by its exact property name.
 * The constructor builds one delegate adapter per value type, and fromJson and toJson pass each
 * member to its delegate. Reading fills one local per key and records in a bit mask which
 * default-bearing keys appeared. It then calls either the plain constructor or Kotlin's defaults
 * constructor, whose lookup is cached in constructorRef. The four required members, id, name, gps
 * and icon, fail on an explicit null or a missing key, and unknown keys are skipped.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.GpsJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaceJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlaceJson>() {
  /**
   * The position of each name here is the index selectName returns, and it is also the mask bit
   * used in fromJson, so it must stay in step with the when branches and with PlaceJson's
   * parameter order; reordering one without the others puts values into the wrong members.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "content", "annotation", "phone", "email", "url", "address", "gps", "places_categories", "is_open", "icon", "distance", "enabled", "facebook", "retailer", "images", "priority")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Shared by name and icon; the last argument names only the first member that uses it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * Serves all six nullable strings: content, annotation, phone, email, url and facebook.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "content")

  private val nullableAddressJsonAdapter: JsonAdapter<AddressJson?> = moshi.adapter(AddressJson::class.java, emptySet(), "address")

  private val gpsJsonAdapter: JsonAdapter<GpsJson> = moshi.adapter(GpsJson::class.java, emptySet(), "gps")

  private val nullableListOfPlaceCategoryJsonAdapter: JsonAdapter<List<PlaceCategoryJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PlaceCategoryJson::class.java), emptySet(), "places_categories")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null comes back as null; it serves
   * is_open, enabled and retailer.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_open")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "distance")

  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "images")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "priority")

  @Volatile
  private var constructorRef: Constructor<PlaceJson>? = null

  /**
   * The capacity 31 is the exact length of the result: 21 for the prefix, 9 for PlaceJson and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PlaceJson").append(')')
  }

  /**
   * Reads one JSON object into a PlaceJson; the reader must stand at the object's start and is
   * left just past its end.
   */
  override fun fromJson(reader: JsonReader): PlaceJson {
    var id: Long? = null
    var name: String? = null
    var content: String? = null
    var annotation: String? = null
    var phone: String? = null
    var email: String? = null
    var url: String? = null
    var address: AddressJson? = null
    var gps: GpsJson? = null
    var places_categories: List<PlaceCategoryJson>? = null
    var is_open: Boolean? = null
    var icon: String? = null
    var distance: Double? = null
    var enabled: Boolean? = null
    var facebook: String? = null
    var retailer: Boolean? = null
    var images: List<ImageJson>? = null
    var priority: Int? = null
    // All 32 bits start set, and each default-bearing key that is read clears the bit at its
    // options index; a bit still set tells the defaults constructor to use that parameter's
    // default. Bits 0, 1, 8 and 11 belong to required members and are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value, and its mask bit is already clear.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required member fails here with unexpectedNull, while a
        // missing key fails only after the object ends, with missingProperty.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> {
          // An explicit null still clears the bit, so the null is passed as given rather than the
          // default; for this class both are null.
          content = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          annotation = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          phone = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          email = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          url = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          address = nullableAddressJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> gps = gpsJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gps", "gps", reader)
        9 -> {
          places_categories = nullableListOfPlaceCategoryJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 9).inv()
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          is_open = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 10).inv()
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
        12 -> {
          distance = nullableDoubleAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 12).inv()
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          enabled = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 13).inv()
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          facebook = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 14).inv()
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          retailer = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 15).inv()
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          images = nullableListOfImageJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 16).inv()
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          priority = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 17).inv()
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The required-member checks run only after this point, so a required key placed late in the
    // object still counts.
    reader.endObject()
    // The mask equals this value only when all 14 default-bearing keys were read. Clearing bits 2
    // to 7, 9, 10 and 12 to 17 from -1 leaves bits 0, 1, 8 and 11 (0x903) and bits 18 to 31
    // (0xfffc0000) set. The plain constructor then runs without reflection.
    if (mask0 == 0xfffc0903.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlaceJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          content = content,
          annotation = annotation,
          phone = phone,
          email = email,
          url = url,
          address = address,
          gps = gps ?: throw Util.missingProperty("gps", "gps", reader),
          places_categories = places_categories,
          is_open = is_open,
          icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
          distance = distance,
          enabled = enabled,
          facebook = facebook,
          retailer = retailer,
          images = images,
          priority = priority
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<PlaceJson> = this.constructorRef ?: PlaceJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, AddressJson::class.java, GpsJson::class.java, List::class.java, Boolean::class.javaObjectType, String::class.java, Double::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, Boolean::class.javaObjectType, List::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the parameter order, then mask0 and a null marker; newInstance wraps
      // anything the constructor throws in InvocationTargetException.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          content,
          annotation,
          phone,
          email,
          url,
          address,
          gps ?: throw Util.missingProperty("gps", "gps", reader),
          places_categories,
          is_open,
          icon ?: throw Util.missingProperty("icon", "icon", reader),
          distance,
          enabled,
          facebook,
          retailer,
          images,
          priority,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all 18 members in the options order, each through the same delegate fromJson uses;
   * whether null members appear depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: PlaceJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("annotation")
    nullableStringAdapter.toJson(writer, value_.annotation)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("address")
    nullableAddressJsonAdapter.toJson(writer, value_.address)
    writer.name("gps")
    gpsJsonAdapter.toJson(writer, value_.gps)
    writer.name("places_categories")
    nullableListOfPlaceCategoryJsonAdapter.toJson(writer, value_.places_categories)
    writer.name("is_open")
    nullableBooleanAdapter.toJson(writer, value_.is_open)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("distance")
    nullableDoubleAdapter.toJson(writer, value_.distance)
    writer.name("enabled")
    nullableBooleanAdapter.toJson(writer, value_.enabled)
    writer.name("facebook")
    nullableStringAdapter.toJson(writer, value_.facebook)
    writer.name("retailer")
    nullableBooleanAdapter.toJson(writer, value_.retailer)
    writer.name("images")
    nullableListOfImageJsonAdapter.toJson(writer, value_.images)
    writer.name("priority")
    nullableIntAdapter.toJson(writer, value_.priority)
    writer.endObject()
  }
}
