/*
 * Reads and writes DestinationTransportation as a JSON object whose ten snake_case keys map to
 * camelCase properties. fromJson fills a local variable for each known key and skips unknown keys.
 * When the object closes, it calls the constructor once. id is the only property that must be
 * present and non-null. toJson writes the ten keys back in the order of options.
 */
package com.mitanix.component_destination.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DestinationTransportationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DestinationTransportation>() {
  /**
   * A key's position here is its branch number in fromJson, so 5 is id. Reordering these names
   * means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app_link", "approved", "booking", "description", "external_id", "id", "name", "phone", "secure", "website")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "app_link")

  /**
   * approved, booking and description share this untyped adapter. Their values come back as
   * whatever Moshi builds for Any: maps, lists, strings, doubles, booleans or null.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "approved")

  /**
   * This is the non-null String adapter for id. Branch 5 turns a null result into an
   * unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "secure")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("DestinationTransportation").append(')')
  }

  override fun fromJson(reader: JsonReader): DestinationTransportation {
    var appLink: String? = null
    var approved: Any? = null
    var booking: Any? = null
    var description: Any? = null
    var externalId: String? = null
    var id: String? = null
    var name: String? = null
    var phone: String? = null
    var secure: Boolean? = null
    var website: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> appLink = nullableStringAdapter.fromJson(reader)
        1 -> approved = nullableAnyAdapter.fromJson(reader)
        2 -> booking = nullableAnyAdapter.fromJson(reader)
        3 -> description = nullableAnyAdapter.fromJson(reader)
        4 -> externalId = nullableStringAdapter.fromJson(reader)
        5 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        6 -> name = nullableStringAdapter.fromJson(reader)
        7 -> phone = nullableStringAdapter.fromJson(reader)
        8 -> secure = nullableBooleanAdapter.fromJson(reader)
        9 -> website = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing id raises missingProperty, while an id given as null fails earlier with
    // unexpectedNull. There is no mask or defaults constructor, so an optional key that was not
    // sent is passed as null.
    return DestinationTransportation(
        appLink = appLink,
        approved = approved,
        booking = booking,
        description = description,
        externalId = externalId,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name,
        phone = phone,
        secure = secure,
        website = website
    )
  }

  /**
   * A null value throws. nullSafe() is needed to write JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: DestinationTransportation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app_link")
    nullableStringAdapter.toJson(writer, value_.appLink)
    writer.name("approved")
    nullableAnyAdapter.toJson(writer, value_.approved)
    writer.name("booking")
    nullableAnyAdapter.toJson(writer, value_.booking)
    writer.name("description")
    nullableAnyAdapter.toJson(writer, value_.description)
    writer.name("external_id")
    nullableStringAdapter.toJson(writer, value_.externalId)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("secure")
    nullableBooleanAdapter.toJson(writer, value_.secure)
    writer.name("website")
    nullableStringAdapter.toJson(writer, value_.website)
    writer.endObject()
  }
}
