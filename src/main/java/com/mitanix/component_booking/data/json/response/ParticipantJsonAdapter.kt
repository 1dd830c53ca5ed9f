/*
 * Reads and writes a Participant as JSON through Moshi's streaming API. Keys are matched through
 * one options table. Id, status and type share a nullable String adapter, is_owner uses a boxed
 * Boolean adapter, and the nested meta object goes to whichever adapter the Moshi instance
 * supplies for Meta. No field is required, so absent or null keys yield null, and unknown keys
 * with their values are skipped.
 */
package com.mitanix.component_booking.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParticipantJsonAdapter(moshi: Moshi) : JsonAdapter<Participant>() {
  /**
   * Positions in this list are the indexes that selectName returns, so the order must match the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "is_owner", "meta", "status",
      "type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * javaObjectType gives the boxed Boolean class, which lets is_owner read and write as null
   * rather than only true or false.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isOwner")

  /**
   * The nested object is parsed and written whole by this adapter, so fields inside meta are
   * handled there and not here.
   */
  private val metaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  override fun toString(): String = "GeneratedJsonAdapter(Participant)"

  override fun fromJson(reader: JsonReader): Participant {
    var id: String? = null
    var isOwner: Boolean? = null
    var meta: Meta? = null
    var status: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears more than once, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader)
        1 -> isOwner = booleanAdapter.fromJson(reader)
        2 -> meta = metaAdapter.fromJson(reader)
        3 -> status = stringAdapter.fromJson(reader)
        4 -> type = stringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // No checks are made before construction, so an empty object produces a Participant with every
    // field null.
    return Participant(
        id = id,
        isOwner = isOwner,
        meta = meta,
        status = status,
        type = type
    )
  }

  override fun toJson(writer: JsonWriter, value: Participant?) {
    // Null is rejected instead of written, so nullable Participant values need the adapter wrapped
    // with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("is_owner")
    booleanAdapter.toJson(writer, value.isOwner)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
