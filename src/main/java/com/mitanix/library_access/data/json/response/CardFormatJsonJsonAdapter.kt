/*
 * Reads and writes CardFormatJson as a JSON object with the keys id, pin, provider and type.
 * fromJson requires id, provider and type and throws when any of them is absent or explicitly
 * null. pin may be missing or null, and unknown keys are skipped. A single String adapter serves
 * all three required fields, while pin goes to Moshi's adapter for CardFormatPinJson. Only the raw
 * provider string passes through JSON; cardProvider is recomputed by the constructor on every
 * read.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION", "unused")
class CardFormatJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CardFormatJson>() {
  /**
   * Positions 0 to 3 match the when branches in fromJson, so changing this order breaks the
   * mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "pin", "provider", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val pinAdapter: JsonAdapter<CardFormatPinJson?> = moshi.adapter(CardFormatPinJson::class.java,
      emptySet(), "pin")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CardFormatJson").append(')') }

  override fun fromJson(reader: JsonReader): CardFormatJson {
    var id: String? = null
    var pin: CardFormatPinJson? = null
    var _provider: String? = null
    var type: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here, while an absent key fails after the loop in the constructor
        // call.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> pin = pinAdapter.fromJson(reader)
        2 -> _provider = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("_provider", "provider", reader)
        3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Passing _provider triggers the derivation of cardProvider, which falls back to hid for an
    // unrecognised string.
    return CardFormatJson(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        pin = pin,
        _provider = _provider ?: throw Util.missingProperty("_provider", "provider",
            reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: CardFormatJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A format built from a CardProvider is written with empty id and type strings and a null pin.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("pin")
    pinAdapter.toJson(writer, value.pin)
    writer.name("provider")
    stringAdapter.toJson(writer, value._provider)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
