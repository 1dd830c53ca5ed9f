/*
 * Converts CardDataJson to and from a JSON object with snake_case keys. fromJson stores each
 * recognised key in a local variable, skips unknown keys, and then builds the object. It fails
 * when card_number or id is absent or explicitly null; every other field defaults to null. toJson
 * writes all twelve keys in one fixed order. Nested values are handed to adapters taken from the
 * Moshi instance at construction, so device, facility code and state are read by whatever adapter
 * Moshi holds for each type.
 */
package com.mitanix.library_access.data.json.response

import com.mitanix.library_access.domain.entity.CardStatusType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION", "unused")
class CardDataJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CardDataJson>() {
  /**
   * selectName returns a key's position in this list, and fromJson's when branches depend on those
   * positions; "state" is 8 and "user_id" is 11. Reordering or inserting a name here shifts every
   * branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("badge_id", "card_number",
      "created_at", "destination_id", "device", "external_id", "facility_code", "id", "state",
      "type", "updated_at", "user_id")

  /**
   * The third argument is only a label for Moshi's error messages; this adapter is shared by all
   * optional string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "badgeId")

  /**
   * Same String type as stringAdapter, but typed non-null because callers throw when it yields
   * null for card_number or id.
   */
  private val requiredStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "cardNumber")

  private val deviceAdapter: JsonAdapter<DeviceJson?> = moshi.adapter(DeviceJson::class.java,
      emptySet(), "device")

  /**
   * facility_code can hold any JSON value; Moshi's Object adapter returns maps, lists, strings,
   * doubles, booleans or null.
   */
  private val facilityCodeAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
      emptySet(), "facilityCode")

  private val stateAdapter: JsonAdapter<CardStatusType?> = moshi.adapter(CardStatusType::class.java,
      emptySet(), "state")

  /**
   * The capacity 34 is the final string's exact length: 21 characters before the name, 12 for the
   * name, and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CardDataJson").append(')') }

  override fun fromJson(reader: JsonReader): CardDataJson {
    // Every local starts null so that, after the loop, a key that never appeared can be told
    // apart.
    var badgeId: String? = null
    var cardNumber: String? = null
    var createdAt: String? = null
    var destinationId: String? = null
    var device: DeviceJson? = null
    var externalId: String? = null
    var facilityCode: Any? = null
    var id: String? = null
    var state: CardStatusType? = null
    var type: String? = null
    var updatedAt: String? = null
    var userId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> badgeId = stringAdapter.fromJson(reader)
        // An explicit JSON null fails here with unexpectedNull, while a missing key fails later
        // with missingProperty; a repeated key simply overwrites the earlier value.
        1 -> cardNumber = requiredStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("cardNumber", "card_number", reader)
        2 -> createdAt = stringAdapter.fromJson(reader)
        3 -> destinationId = stringAdapter.fromJson(reader)
        4 -> device = deviceAdapter.fromJson(reader)
        5 -> externalId = stringAdapter.fromJson(reader)
        6 -> facilityCode = facilityCodeAdapter.fromJson(reader)
        7 -> id = requiredStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("id", "id", reader)
        8 -> state = stateAdapter.fromJson(reader)
        9 -> type = stringAdapter.fromJson(reader)
        10 -> updatedAt = stringAdapter.fromJson(reader)
        11 -> userId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so the loop resumes at the next
          // sibling key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Runs only after endObject has consumed the closing brace; any optional key that was never
    // seen stays null in the result.
    return CardDataJson(
        badgeId = badgeId,
        cardNumber = cardNumber ?: throw Util.missingProperty("cardNumber", "card_number",
            reader),
        createdAt = createdAt,
        destinationId = destinationId,
        device = device,
        externalId = externalId,
        facilityCode = facilityCode,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        state = state,
        type = type,
        updatedAt = updatedAt,
        userId = userId
        )
  }

  override fun toJson(writer: JsonWriter, value: CardDataJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All names are written even for null values; whether a null pair actually appears depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("badge_id")
    stringAdapter.toJson(writer, value.badgeId)
    writer.name("card_number")
    requiredStringAdapter.toJson(writer, value.cardNumber)
    writer.name("created_at")
    stringAdapter.toJson(writer, value.createdAt)
    writer.name("destination_id")
    stringAdapter.toJson(writer, value.destinationId)
    writer.name("device")
    deviceAdapter.toJson(writer, value.device)
    writer.name("external_id")
    stringAdapter.toJson(writer, value.externalId)
    writer.name("facility_code")
    facilityCodeAdapter.toJson(writer, value.facilityCode)
    writer.name("id")
    requiredStringAdapter.toJson(writer, value.id)
    writer.name("state")
    stateAdapter.toJson(writer, value.state)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("updated_at")
    stringAdapter.toJson(writer, value.updatedAt)
    writer.name("user_id")
    stringAdapter.toJson(writer, value.userId)
    writer.endObject()
  }
}
