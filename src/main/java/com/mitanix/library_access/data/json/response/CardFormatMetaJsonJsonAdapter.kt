/*
 * Reads and writes CardFormatMetaJson as a JSON object with exactly two keys, pin and platform.
 * Both are required: an explicit null throws while the value is being read, and a missing key
 * throws once the object has been closed. Unknown keys and their values are skipped. pin is
 * delegated to Moshi's adapter for CardFormatPinJson, so nested parse errors surface from that
 * adapter.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION", "unused")
class CardFormatMetaJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CardFormatMetaJson>() {
  /**
   * Position 0 is pin and position 1 is platform, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pin", "platform")

  private val pinAdapter: JsonAdapter<CardFormatPinJson> =
      moshi.adapter(CardFormatPinJson::class.java, emptySet(), "pin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "platform")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CardFormatMetaJson").append(')') }

  override fun fromJson(reader: JsonReader): CardFormatMetaJson {
    var pin: CardFormatPinJson? = null
    var platform: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The pin adapter is typed non-null, yet it can still return null for a JSON null, so the
        // result is checked here.
        0 -> pin = pinAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pin", "pin",
            reader)
        1 -> platform = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("platform", "platform", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after the closing brace, where pin and platform are each confirmed present.
    return CardFormatMetaJson(
        pin = pin ?: throw Util.missingProperty("pin", "pin", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value: CardFormatMetaJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes pin before platform, which is the same order as the options list.
    writer.beginObject()
    writer.name("pin")
    pinAdapter.toJson(writer, value.pin)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.endObject()
  }
}
