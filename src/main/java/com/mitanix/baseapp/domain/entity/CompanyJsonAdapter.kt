/*
 * Converts Company objects to and from JSON with Moshi. It mirrors the CompanyDetail adapter but
 * handles fourteen keys, adding an optional uuid and leaving out locations and verified. fromJson
 * matches keys by their index in the options table, skips unknown keys and keeps the last value of
 * a repeated key. It requires id and name once the object is closed. toJson writes the keys in
 * table order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CompanyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Company>() {
  /**
   * The when branches in fromJson depend on these indices: "id" is 0, "uuid" 1, "name" 2, and so
   * on up to "ssoProvider" at 13.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "annotation",
      "image", "location", "category", "phone", "url", "email", "facebook", "linkedin", "content",
      "ssoProvider")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "id")

  /**
   * This nullable String adapter also reads and writes annotation, location, category, phone, url,
   * email, facebook, linkedin and content, not only uuid.
   */
  private val uuidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(),
      "image")

  private val ssoProviderAdapter: JsonAdapter<SsoProviderType?> =
      moshi.adapter(SsoProviderType::class.java, emptySet(), "ssoProvider")

  public override fun toJson(writer: JsonWriter, value: Company?) {
    // Writing a null Company throws, so a nullable value needs this adapter wrapped with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("uuid")
    uuidAdapter.toJson(writer, value.uuid)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("annotation")
    uuidAdapter.toJson(writer, value.annotation)
    writer.name("image")
    imageAdapter.toJson(writer, value.image)
    writer.name("location")
    uuidAdapter.toJson(writer, value.location)
    writer.name("category")
    uuidAdapter.toJson(writer, value.category)
    writer.name("phone")
    uuidAdapter.toJson(writer, value.phone)
    writer.name("url")
    uuidAdapter.toJson(writer, value.url)
    writer.name("email")
    uuidAdapter.toJson(writer, value.email)
    writer.name("facebook")
    uuidAdapter.toJson(writer, value.facebook)
    writer.name("linkedin")
    uuidAdapter.toJson(writer, value.linkedin)
    writer.name("content")
    uuidAdapter.toJson(writer, value.content)
    writer.name("ssoProvider")
    ssoProviderAdapter.toJson(writer, value.ssoProvider)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): Company {
    var id: Long? = null
    var uuid: String? = null
    var name: String? = null
    var annotation: String? = null
    var image: Image? = null
    var location: String? = null
    var category: String? = null
    var phone: String? = null
    var url: String? = null
    var email: String? = null
    var facebook: String? = null
    var linkedin: String? = null
    var content: String? = null
    var ssoProvider: SsoProviderType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id or name throws here. If either key is missing, missingProperty fails
        // after the loop instead.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> uuid = uuidAdapter.fromJson(reader)
        2 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        3 -> annotation = uuidAdapter.fromJson(reader)
        4 -> image = imageAdapter.fromJson(reader)
        5 -> location = uuidAdapter.fromJson(reader)
        6 -> category = uuidAdapter.fromJson(reader)
        7 -> phone = uuidAdapter.fromJson(reader)
        8 -> url = uuidAdapter.fromJson(reader)
        9 -> email = uuidAdapter.fromJson(reader)
        10 -> facebook = uuidAdapter.fromJson(reader)
        11 -> linkedin = uuidAdapter.fromJson(reader)
        12 -> content = uuidAdapter.fromJson(reader)
        13 -> ssoProvider = ssoProviderAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys this type does not model, such as "locations" or "verified" in a CompanyDetail
          // payload, take this branch and are dropped. Reading that payload as a Company therefore
          // loses them.
          reader.skipValue()
        }
      }
    }
    // The object is closed before id and name are checked, so the reader has consumed the whole
    // object by the time either check fails.
    reader.endObject()
    return Company(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        uuid = uuid,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        annotation = annotation,
        image = image,
        location = location,
        category = category,
        phone = phone,
        url = url,
        email = email,
        facebook = facebook,
        linkedin = linkedin,
        content = content,
        ssoProvider = ssoProvider
    )
  }

  /**
   * The capacity is 21 + 7 + 1 = 29, the exact length of the prefix, "Company" and ")".
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Company").append(')') }
}
