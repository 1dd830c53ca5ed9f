/*
 * Reads and writes SpecialOfferJson, where id is required and the fourteen other properties
 * default to null. fromJson matches keys through options, stores values in local variables and
 * clears one bit of mask0 for each optional key it sees. Unknown keys are skipped. When the object
 * closes, a mask with all fourteen optional bits clear calls the constructor directly. Any other
 * mask goes through the defaults constructor, which is found once by reflection and kept in
 * constructorRef. author is read by the UserJson adapter and images by a List<ImageJson> adapter,
 * both taken from the Moshi instance. toJson writes all fifteen keys back in declaration order.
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

class SpecialOfferJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SpecialOfferJson>() {
  /**
   * Positions 0 to 14 here are the branch numbers in fromJson. A new name needs its own branch,
   * mask bit, constructor argument and toJson entry.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "description", "date", "place_name", "url", "email", "phone", "facebook", "is_used", "redeem_code", "author", "author_name", "images")

  /**
   * This non-null Long adapter is used only for id. Every other property goes through a nullable
   * adapter.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * All eleven String properties share this adapter, from uuid through author_name.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_used")

  private val nullableUserJsonAdapter: JsonAdapter<UserJson?> = moshi.adapter(UserJson::class.java, emptySet(), "author")

  private val nullableListOfImageJsonAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "images")

  /**
   * This is cached the first time an object lacks an optional key and reused afterwards. Volatile
   * publishes it across threads.
   */
  @Volatile
  private var constructorRef: Constructor<SpecialOfferJson>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SpecialOfferJson").append(')')
  }

  override fun fromJson(reader: JsonReader): SpecialOfferJson {
    var id: Long? = null
    var uuid: String? = null
    var name: String? = null
    var description: String? = null
    var date: String? = null
    var place_name: String? = null
    var url: String? = null
    var email: String? = null
    var phone: String? = null
    var facebook: String? = null
    var is_used: Boolean? = null
    var redeem_code: String? = null
    var author: UserJson? = null
    var author_name: String? = null
    var images: List<ImageJson>? = null
    // Bit i stands for option i. Bits 1 to 14 cover the optional properties and are cleared when
    // their keys are read. Bit 0, for id, is never touched.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means a key that is not in options. A repeated key replaces the earlier value.
      when (reader.selectName(options)) {
        // An explicit JSON null for id is rejected here. A missing id is handled after the loop by
        // missingProperty.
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
          place_name = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          url = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          email = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          phone = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 8).inv()
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          facebook = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 9).inv()
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          is_used = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 10).inv()
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          redeem_code = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 11).inv()
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // author is a nested object parsed by the UserJson adapter. A JSON null leaves author
          // null but still clears bit 12.
          author = nullableUserJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 12).inv()
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          author_name = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 13).inv()
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          images = nullableListOfImageJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 14).inv()
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffff8001 is -1 with bits 1 to 14 cleared. Example: an object carrying id, name, is_used
    // and redeem_code clears bits 2, 10 and 11, which gives 0xfffff3fb. That value differs, so the
    // defaults constructor supplies null for the eleven optional properties that were not sent.
    if (mask0 == 0xffff8001.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SpecialOfferJson(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          uuid = uuid,
          name = name,
          description = description,
          date = date,
          place_name = place_name,
          url = url,
          email = email,
          phone = phone,
          facebook = facebook,
          is_used = is_used,
          redeem_code = redeem_code,
          author = author,
          author_name = author_name,
          images = images
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SpecialOfferJson> = this.constructorRef ?: SpecialOfferJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java, UserJson::class.java, String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the parameter types listed above: fifteen values, the mask as an int,
      // then a null marker. A wrong order or count fails at newInstance.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          uuid,
          name,
          description,
          date,
          place_name,
          url,
          email,
          phone,
          facebook,
          is_used,
          redeem_code,
          author,
          author_name,
          images,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Each property is written under its own name in declaration order. A null value_ throws unless
   * the adapter is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SpecialOfferJson?) {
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
    writer.name("place_name")
    nullableStringAdapter.toJson(writer, value_.place_name)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("facebook")
    nullableStringAdapter.toJson(writer, value_.facebook)
    writer.name("is_used")
    nullableBooleanAdapter.toJson(writer, value_.is_used)
    writer.name("redeem_code")
    nullableStringAdapter.toJson(writer, value_.redeem_code)
    writer.name("author")
    nullableUserJsonAdapter.toJson(writer, value_.author)
    writer.name("author_name")
    nullableStringAdapter.toJson(writer, value_.author_name)
    writer.name("images")
    nullableListOfImageJsonAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
