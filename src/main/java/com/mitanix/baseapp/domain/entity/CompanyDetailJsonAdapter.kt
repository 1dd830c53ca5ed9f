/*
 * Converts CompanyDetail objects to and from JSON objects with Moshi, using one delegate adapter
 * per field type taken from the Moshi instance at construction. fromJson reads the object key by
 * key and matches each key by its index in the options table. It keeps the last value seen for
 * each key and builds CompanyDetail only after the closing brace, with id and name required.
 * toJson writes the same fifteen keys in the same order as the options table.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CompanyDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompanyDetail>() {
  /**
   * The position of each key here is the index that selectName returns, so the when branches in
   * fromJson must be renumbered if a key is inserted or moved.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "annotation",
      "content", "location", "category", "image", "locations", "phone", "url", "email", "facebook",
      "linkedin", "verified", "ssoProvider")

  /**
   * Uses the primitive long type, which matches the non-null id property.
   */
  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "id")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * This one nullable String adapter serves every optional text field, annotation through
   * linkedin, not only annotation.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "annotation")

  private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(),
      "image")

  private val locationsAdapter: JsonAdapter<List<Location>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Location::class.java), emptySet(),
      "locations")

  /**
   * Uses the boxed Boolean type so that verified can hold null.
   */
  private val verifiedAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "verified")

  private val ssoProviderAdapter: JsonAdapter<SsoProviderType?> =
      moshi.adapter(SsoProviderType::class.java, emptySet(), "ssoProvider")

  public override fun toJson(writer: JsonWriter, value: CompanyDetail?) {
    // A null value throws instead of writing JSON null, so a caller that needs nulls must wrap
    // this adapter with nullSafe(). Null fields are still named below; whether they reach the
    // output depends on the writer's serializeNulls setting.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("annotation")
    stringAdapter.toJson(writer, value.annotation)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("location")
    stringAdapter.toJson(writer, value.location)
    writer.name("category")
    stringAdapter.toJson(writer, value.category)
    writer.name("image")
    imageAdapter.toJson(writer, value.image)
    writer.name("locations")
    // The delegate is typed for List<Location>, so the value is cast to that type; Moshi's
    // Location adapter writes each element.
    @Suppress("UNCHECKED_CAST")
    locationsAdapter.toJson(writer, value.locations as List<Location>?)
    writer.name("phone")
    stringAdapter.toJson(writer, value.phone)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("facebook")
    stringAdapter.toJson(writer, value.facebook)
    writer.name("linkedin")
    stringAdapter.toJson(writer, value.linkedin)
    writer.name("verified")
    verifiedAdapter.toJson(writer, value.verified)
    writer.name("ssoProvider")
    ssoProviderAdapter.toJson(writer, value.ssoProvider)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): CompanyDetail {
    var id: Long? = null
    var name: String? = null
    var annotation: String? = null
    var content: String? = null
    var location: String? = null
    var category: String? = null
    var image: Image? = null
    var locations: List<Location>? = null
    var phone: String? = null
    var url: String? = null
    var email: String? = null
    var facebook: String? = null
    var linkedin: String? = null
    var verified: Boolean? = null
    var ssoProvider: SsoProviderType? = null
    // All locals start as null, so an absent key and an explicit JSON null both leave an optional
    // field null. A key that appears twice keeps its later value.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for id or name fails here with an error that names the field. An absent
        // key is caught later by missingProperty.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> annotation = stringAdapter.fromJson(reader)
        3 -> content = stringAdapter.fromJson(reader)
        4 -> location = stringAdapter.fromJson(reader)
        5 -> category = stringAdapter.fromJson(reader)
        6 -> image = imageAdapter.fromJson(reader)
        7 -> locations = locationsAdapter.fromJson(reader)
        8 -> phone = stringAdapter.fromJson(reader)
        9 -> url = stringAdapter.fromJson(reader)
        10 -> email = stringAdapter.fromJson(reader)
        11 -> facebook = stringAdapter.fromJson(reader)
        12 -> linkedin = stringAdapter.fromJson(reader)
        13 -> verified = verifiedAdapter.fromJson(reader)
        14 -> ssoProvider = ssoProviderAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName returns -1 without consuming the name, so both the name and its whole value
          // are skipped. For example, an "extra" key holding a nested object is dropped entirely.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before the required-field checks, so a missing id or name is
    // reported only after the whole object has been read.
    reader.endObject()
    return CompanyDetail(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        annotation = annotation,
        content = content,
        location = location,
        category = category,
        image = image,
        locations = locations,
        phone = phone,
        url = url,
        email = email,
        facebook = facebook,
        linkedin = linkedin,
        verified = verified,
        ssoProvider = ssoProvider
    )
  }

  /**
   * A capacity of 35 is the exact length of the result: 21 characters of prefix, 13 of
   * "CompanyDetail" and the closing parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CompanyDetail").append(')') }
}
