/*
 * Reads and writes ReceptionJson with Moshi. fromJson matches each name against options, reads the
 * value with the adapter for its type, and checks the two required fields, id and name, once the
 * whole object is read; toJson writes all seven fields in order.
 */
package com.mitanix.component_invite.data.json.entity

import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReceptionJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReceptionJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "created_at",
      "updated_at", "name", "location", "is_company_default")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * One nullable String adapter serves uuid, created_at and updated_at.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  private val nullableLocationJsonAdapter: JsonAdapter<LocationJson?> = moshi.adapter(LocationJson::class.java, emptySet(), "location")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_company_default")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ReceptionJson").append(')')
  }

  override fun fromJson(reader: JsonReader): ReceptionJson {
    var id: Long? = null
    var uuid: String? = null
    var created_at: String? = null
    var updated_at: String? = null
    var name: String? = null
    var location: LocationJson? = null
    var is_company_default: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An id given as JSON null throws unexpectedNull right here, while an id that never
        // appears throws missingProperty when the object is built below; both exceptions take the
        // reader, so they can report where reading stopped.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> uuid = nullableStringAdapter.fromJson(reader)
        2 -> created_at = nullableStringAdapter.fromJson(reader)
        3 -> updated_at = nullableStringAdapter.fromJson(reader)
        // name follows the same rule as id; created_at and updated_at stay raw strings and are not
        // parsed as dates.
        4 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        5 -> location = nullableLocationJsonAdapter.fromJson(reader)
        6 -> is_company_default = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown name is skipped together with its whole value, nested objects included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The arguments are checked in order, so an object that lacks both id and name reports id.
    return ReceptionJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        uuid = uuid,
        created_at = created_at,
        updated_at = updated_at,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        location = location,
        is_company_default = is_company_default
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReceptionJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // uuid, location and is_company_default go to the writer as null when unset; whether they show
    // in the output follows the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value_.uuid)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.created_at)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value_.updated_at)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("location")
    nullableLocationJsonAdapter.toJson(writer, value_.location)
    writer.name("is_company_default")
    nullableBooleanAdapter.toJson(writer, value_.is_company_default)
    writer.endObject()
  }
}
