/*
 * Converts a badge JSON object to BadgeDataJson and back. fromJson matches each key against a
 * fixed name table and hands its value to a per-type delegate adapter taken from the Moshi
 * instance. It builds the object only after the whole JSON object has been read. toJson writes
 * every property, in a fixed order, through the same delegates. Only id and format are required,
 * and each is checked both for an explicit null and for a missing key.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BadgeDataJsonJsonAdapter(moshi: Moshi) : JsonAdapter<BadgeDataJson>() {
  /**
   * Each name's position here is the index that selectName returns and that the when branches in
   * fromJson match on, so inserting or reordering a name shifts every later branch; a new key must
   * be appended together with a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("allowed_states",
      "card_provider_user_id", "cards", "company_id", "created_at", "deleted_at", "external_id",
      "id", "invitation_code", "project_id", "provider", "state", "type", "subtype", "updated_at",
      "user_id", "format", "meta")

  /**
   * Reads allowed_states as a list of strings; a JSON null gives null, not an empty list.
   */
  private val allowedStatesAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
      emptySet(), "allowedStates")

  /**
   * One nullable string delegate serves every optional text field in both directions; the name
   * passed here only labels it.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cardProviderUserId")

  /**
   * Each element of cards is parsed by the adapter the Moshi instance supplies for CardDataJson.
   */
  private val cardsAdapter: JsonAdapter<List<CardDataJson>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, CardDataJson::class.java),
      emptySet(), "cards")

  /**
   * deleted_at has no fixed type, so a string, number, object or array is kept in the generic form
   * that the Moshi instance produces for untyped values.
   */
  private val deletedAtAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "deletedAt")

  /**
   * This is the same String type as stringAdapter, declared non-null, but a JSON null still comes
   * back as null, and fromJson turns that into an error.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * format is required, so a null from this delegate is rejected in fromJson.
   */
  private val formatAdapter: JsonAdapter<CardFormatJson> =
      moshi.adapter(CardFormatJson::class.java, emptySet(), "format")

  /**
   * meta is optional, and a JSON null is stored as null.
   */
  private val metaAdapter: JsonAdapter<CardMetaJson?> = moshi.adapter(CardMetaJson::class.java,
      emptySet(), "meta")

  /**
   * Every local starts as null so that the end of the loop can tell which keys never appeared; a
   * key repeated in the input overwrites its earlier value.
   */
  public override fun fromJson(reader: JsonReader): BadgeDataJson {
    reader.beginObject()
    var allowedStates: List<String>? = null
    var cardProviderUserId: String? = null
    var cards: List<CardDataJson>? = null
    var companyId: String? = null
    var createdAt: String? = null
    var deletedAt: Any? = null
    var externalId: String? = null
    var id: String? = null
    var invitationCode: String? = null
    var projectId: String? = null
    var provider: String? = null
    var state: String? = null
    var type: String? = null
    var subtype: String? = null
    var updatedAt: String? = null
    var userId: String? = null
    var format: CardFormatJson? = null
    var meta: CardMetaJson? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> allowedStates = allowedStatesAdapter.fromJson(reader)
        1 -> cardProviderUserId = stringAdapter.fromJson(reader)
        2 -> cards = cardsAdapter.fromJson(reader)
        3 -> companyId = stringAdapter.fromJson(reader)
        4 -> createdAt = stringAdapter.fromJson(reader)
        5 -> deletedAt = deletedAtAdapter.fromJson(reader)
        6 -> externalId = stringAdapter.fromJson(reader)
        // An explicit "id": null fails here, at the reader's current path, before the missing-key
        // check below.
        7 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        8 -> invitationCode = stringAdapter.fromJson(reader)
        9 -> projectId = stringAdapter.fromJson(reader)
        10 -> provider = stringAdapter.fromJson(reader)
        11 -> state = stringAdapter.fromJson(reader)
        12 -> type = stringAdapter.fromJson(reader)
        13 -> subtype = stringAdapter.fromJson(reader)
        14 -> updatedAt = stringAdapter.fromJson(reader)
        15 -> userId = stringAdapter.fromJson(reader)
        16 -> format = formatAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("format", "format", reader)
        17 -> meta = metaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Any key not in options is consumed name first, then value, so it neither fails the
          // parse nor reaches the result.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after the whole object is consumed, so id and format are checked here for
    // absence; for example, {"id":"b1"} with no format key throws missingProperty for format. The
    // keys state, type and subtype go into the underscored constructor parameters.
    return BadgeDataJson(
      allowedStates = allowedStates,
      cardProviderUserId = cardProviderUserId,
      cards = cards,
      companyId = companyId,
      createdAt = createdAt,
      deletedAt = deletedAt,
      externalId = externalId,
      id = id ?: throw Util.missingProperty("id", "id", reader),
      invitationCode = invitationCode,
      projectId = projectId,
      provider = provider,
      _state = state,
      _type = type,
      _subtype = subtype,
      updatedAt = updatedAt,
      userId = userId,
      format = format ?: throw Util.missingProperty("format", "format", reader),
      meta = meta
    )
  }

  /**
   * Writes all eighteen keys in a fixed order whatever their values; null values are passed to the
   * writer, whose own null setting decides whether those keys appear.
   */
  public override fun toJson(writer: JsonWriter, value_: BadgeDataJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("allowed_states")
    allowedStatesAdapter.toJson(writer, value_.allowedStates)
    writer.name("card_provider_user_id")
    stringAdapter.toJson(writer, value_.cardProviderUserId)
    writer.name("cards")
    cardsAdapter.toJson(writer, value_.cards)
    writer.name("company_id")
    stringAdapter.toJson(writer, value_.companyId)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("deleted_at")
    deletedAtAdapter.toJson(writer, value_.deletedAt)
    writer.name("external_id")
    stringAdapter.toJson(writer, value_.externalId)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("invitation_code")
    stringAdapter.toJson(writer, value_.invitationCode)
    writer.name("project_id")
    stringAdapter.toJson(writer, value_.projectId)
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.name("state")
    stringAdapter.toJson(writer, value_._state)
    writer.name("type")
    stringAdapter.toJson(writer, value_._type)
    writer.name("subtype")
    stringAdapter.toJson(writer, value_._subtype)
    writer.name("updated_at")
    stringAdapter.toJson(writer, value_.updatedAt)
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("format")
    formatAdapter.toJson(writer, value_.format)
    writer.name("meta")
    metaAdapter.toJson(writer, value_.meta)
    writer.endObject()
  }

  /**
   * Returns a fixed label naming the target type, used when the adapter itself is printed.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BadgeDataJson").append(')') }
}
