/*
 * Reads any JSON object into a new SendLogsResponseJson by skipping all of its keys and values,
 * and writes it back as an empty object. Only the shape matters: input that is not an object fails
 * at beginObject.
 */
package com.mitanix.library_logger.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SendLogsResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SendLogsResponseJson>() {
  /**
   * With no names listed, selectName returns -1 for every key, so each one goes to the skip
   * branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SendLogsResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): SendLogsResponseJson {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A fresh instance is returned each time, and no data from the input is kept.
    return SendLogsResponseJson()
  }

  override fun toJson(writer: JsonWriter, value: SendLogsResponseJson?) {
    // A null value throws instead of writing null. nullSafe() is needed for that.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
