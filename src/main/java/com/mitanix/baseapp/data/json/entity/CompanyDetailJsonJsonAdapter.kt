/*
 * Reads and writes CompanyDetailJson as a flat JSON object of 15 members, of which only "id" and
 * "name" must be present and non-null. The constructor takes one delegate adapter per member type
 * from the Moshi instance, and all the optional string members share nullableStringAdapter.
 * fromJson collects values into nullable locals in any key order and checks the two required ones
 * after the object ends. toJson writes every member, nulls included, in declaration order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CompanyDetailJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompanyDetailJson>() {
  /**
   * Each name's position is the index selectName returns and the when branches in fromJson test,
   * so inserting or reordering a name here means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "annotation", "content", "location", "category", "image", "locations", "phone", "url", "email", "facebook", "linkedin", "verified", "sso_provider")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Used only for the required name, whose null fromJson rejects; the optional strings go through
   * nullableStringAdapter, so a JSON null leaves them null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "annotation")

  private val imageAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java,
      emptySet(), "image")

  /**
   * Types.newParameterizedType builds the type List<LocationJson>, so Moshi reads each array
   * element with its adapter for LocationJson.
   */
  private val locationsAdapter: JsonAdapter<List<LocationJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationJson::class.java),
      emptySet(), "locations")

  /**
   * javaObjectType asks for the boxed Boolean, so verified can be absent or null instead of a
   * primitive value.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "verified")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CompanyDetailJson").append(')') }

  override fun fromJson(reader: JsonReader): CompanyDetailJson {
    var id: Long? = null
    var name: String? = null
    var annotation: String? = null
    var content: String? = null
    var location: String? = null
    var category: String? = null
    var image: ImageJson? = null
    var locations: List<LocationJson>? = null
    var phone: String? = null
    var url: String? = null
    var email: String? = null
    var facebook: String? = null
    var linkedin: String? = null
    var verified: Boolean? = null
    var sso_provider: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "id": null throws at once with the reader's path; the members from index 2
        // on accept null.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> annotation = nullableStringAdapter.fromJson(reader)
        3 -> content = nullableStringAdapter.fromJson(reader)
        4 -> location = nullableStringAdapter.fromJson(reader)
        5 -> category = nullableStringAdapter.fromJson(reader)
        6 -> image = imageAdapter.fromJson(reader)
        7 -> locations = locationsAdapter.fromJson(reader)
        8 -> phone = nullableStringAdapter.fromJson(reader)
        9 -> url = nullableStringAdapter.fromJson(reader)
        10 -> email = nullableStringAdapter.fromJson(reader)
        11 -> facebook = nullableStringAdapter.fromJson(reader)
        12 -> linkedin = nullableStringAdapter.fromJson(reader)
        13 -> verified = booleanAdapter.fromJson(reader)
        14 -> sso_provider = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue skips the whole value, nested objects and arrays included, so an unknown
          // member of any shape does not stop the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required members throw missingProperty here, and absent optional ones stay null; for
    // example, {"id":7,"name":"X"} gives an object with only id and name set.
    return CompanyDetailJson(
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
        sso_provider = sso_provider
    )
  }

  override fun toJson(writer: JsonWriter, value_: CompanyDetailJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Unlike fromJson, the writer has no optional keys: a null member is still written under its
    // name through its nullable adapter.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("annotation")
    nullableStringAdapter.toJson(writer, value_.annotation)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.name("locations")
    locationsAdapter.toJson(writer, value_.locations)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("facebook")
    nullableStringAdapter.toJson(writer, value_.facebook)
    writer.name("linkedin")
    nullableStringAdapter.toJson(writer, value_.linkedin)
    writer.name("verified")
    booleanAdapter.toJson(writer, value_.verified)
    writer.name("sso_provider")
    nullableStringAdapter.toJson(writer, value_.sso_provider)
    writer.endObject()
  }
}
