/*
 * Reads and writes CreateInviteRequestJson, the body of a new invitation, with Moshi. fromJson
 * fills one local per field and builds the request after the object ends; date_from, guests,
 * language and parking_allowed are required, while date_to and reception_id may be null or absent.
 * toJson writes the six fields in declaration order.
 */
package com.mitanix.component_invite.data.json.request

import com.mitanix.component_invite.data.json.entity.GuestJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreateInviteRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateInviteRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("date_from", "date_to", "guests", "language", "reception_id", "parking_allowed")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "date_from")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "date_to")

  /**
   * The guests list goes through the List<GuestJson> adapter that Moshi resolves, which reads and
   * writes each element as a GuestJson.
   */
  private val listOfGuestJsonAdapter: JsonAdapter<List<GuestJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, GuestJson::class.java), emptySet(), "guests")

  /**
   * A non-null Boolean adapter, so a JSON null for parking_allowed is an error rather than false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "parking_allowed")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CreateInviteRequestJson").append(')')
  }

  override fun fromJson(reader: JsonReader): CreateInviteRequestJson {
    var date_from: String? = null
    var date_to: String? = null
    var guests: List<GuestJson>? = null
    var language: String? = null
    var reception_id: String? = null
    var parking_allowed: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required field given as JSON null fails here with unexpectedNull; date_from, guests,
        // language and parking_allowed all follow this pattern.
        0 -> date_from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_from", "date_from", reader)
        1 -> date_to = nullableStringAdapter.fromJson(reader)
        2 -> guests = listOfGuestJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guests", "guests", reader)
        3 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language", "language", reader)
        4 -> reception_id = nullableStringAdapter.fromJson(reader)
        5 -> parking_allowed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parking_allowed", "parking_allowed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required field that never appeared fails here with missingProperty, checked in argument
    // order: for {"date_from":"x","guests":[]}, language is reported first. An empty guests list
    // passes, because only a missing or null list is refused.
    return CreateInviteRequestJson(
        date_from = date_from ?: throw Util.missingProperty("date_from", "date_from", reader),
        date_to = date_to,
        guests = guests ?: throw Util.missingProperty("guests", "guests", reader),
        language = language ?: throw Util.missingProperty("language", "language", reader),
        reception_id = reception_id,
        parking_allowed = parking_allowed ?: throw Util.missingProperty("parking_allowed", "parking_allowed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateInviteRequestJson?) {
    if (value_ == null) {
      // Writing a null request throws at once, before anything reaches the writer.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date_from")
    stringAdapter.toJson(writer, value_.date_from)
    writer.name("date_to")
    // date_to and reception_id go to the writer as null when unset; whether they appear follows
    // the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.date_to)
    writer.name("guests")
    listOfGuestJsonAdapter.toJson(writer, value_.guests)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("reception_id")
    nullableStringAdapter.toJson(writer, value_.reception_id)
    writer.name("parking_allowed")
    booleanAdapter.toJson(writer, value_.parking_allowed)
    writer.endObject()
  }
}
