/*
 * Converts AuthorJson values to and from JSON objects with Moshi, delegating each field to an
 * adapter looked up once from the Moshi instance at construction. toJson writes the sixteen keys
 * in a fixed order. fromJson reads keys in any order into local variables and builds the
 * AuthorJson after the object closes. id, email, name, surname and company are required: a JSON
 * null or a missing key for any of them throws, while every other field falls back to null.
 */
package com.mitanix.component_event.data.json.entity

import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AuthorJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthorJson>() {
  /**
   * Each name's position here is the number matched in fromJson's when branches, so reordering or
   * inserting a name would send values to the wrong field unless those branches change too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email",
      "secondary_email", "prefix", "name", "surname", "suffix", "phone", "address", "language",
      "gender", "image", "company", "location", "building", "profession")

  /**
   * The trailing string names the field in Moshi's error if no adapter can be found for the type.
   */
  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * One adapter serves every required text field (email, name, surname), even though it is
   * labelled "email".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * Shared by all optional string fields; a JSON null yields Kotlin null rather than an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "secondary_email")

  private val addressAdapter: JsonAdapter<AddressJson?> = moshi.adapter(AddressJson::class.java,
      emptySet(), "address")

  private val imageAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java,
      emptySet(), "image")

  /**
   * Typed non-null because company is required, yet fromJson still checks its result for null
   * explicitly.
   */
  private val companyAdapter: JsonAdapter<CompanyJson> = moshi.adapter(CompanyJson::class.java,
      emptySet(), "company")

  /**
   * Serves both location and building, since both are LocationJson.
   */
  private val locationAdapter: JsonAdapter<LocationJson?> = moshi.adapter(LocationJson::class.java, emptySet(),
      "location")

  override fun toJson(writer: JsonWriter, value_: AuthorJson?) {
    // Callers that need to write a null author must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether keys with null values appear in the output depends on the writer's serializeNulls
    // setting.
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("secondary_email")
    nullableStringAdapter.toJson(writer, value_.secondary_email)
    writer.name("prefix")
    nullableStringAdapter.toJson(writer, value_.prefix)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("surname")
    stringAdapter.toJson(writer, value_.surname)
    writer.name("suffix")
    nullableStringAdapter.toJson(writer, value_.suffix)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("address")
    addressAdapter.toJson(writer, value_.address)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value_.language)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.name("company")
    companyAdapter.toJson(writer, value_.company)
    writer.name("location")
    locationAdapter.toJson(writer, value_.location)
    writer.name("building")
    locationAdapter.toJson(writer, value_.building)
    writer.name("profession")
    nullableStringAdapter.toJson(writer, value_.profession)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): AuthorJson {
    // Every field starts as null so that, after the loop, an absent key can be told apart from a
    // read one.
    var id: Long? = null
    var email: String? = null
    var secondary_email: String? = null
    var prefix: String? = null
    var name: String? = null
    var surname: String? = null
    var suffix: String? = null
    var phone: String? = null
    var address: AddressJson? = null
    var language: String? = null
    var gender: String? = null
    var image: ImageJson? = null
    var company: CompanyJson? = null
    var location: LocationJson? = null
    var building: LocationJson? = null
    var profession: String? = null
    reader.beginObject()
    // A repeated key simply overwrites the earlier value, so its last occurrence wins.
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not listed; for example
      // "surname" gives 5.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null id throws here via unexpectedNull; an id that never appears is caught
          // later by missingProperty.
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        2 -> {
          // Optional fields store whatever is read, null included.
          secondary_email = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          prefix = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        5 -> {
          surname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("surname",
              "surname", reader)
        }
        6 -> {
          suffix = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          phone = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
          address = addressAdapter.fromJson(reader)
        }
        9 -> {
          language = nullableStringAdapter.fromJson(reader)
        }
        10 -> {
          gender = nullableStringAdapter.fromJson(reader)
        }
        11 -> {
          image = imageAdapter.fromJson(reader)
        }
        12 -> {
          company = companyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company",
              "company", reader)
        }
        13 -> {
          location = locationAdapter.fromJson(reader)
        }
        14 -> {
          building = locationAdapter.fromJson(reader)
        }
        15 -> {
          profession = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so unknown
          // keys do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"id":1,"email":"a","name":"b","surname":"c"} reaches this point and then throws
    // missingProperty for company.
    return AuthorJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        secondary_email = secondary_email,
        prefix = prefix,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        surname = surname ?: throw Util.missingProperty("surname", "surname", reader),
        suffix = suffix,
        phone = phone,
        address = address,
        language = language,
        gender = gender,
        image = image,
        company = company ?: throw Util.missingProperty("company", "company", reader),
        location = location,
        building = building,
        profession = profession
    )
  }

  /**
   * The 32 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AuthorJson").append(')')
  }
}
