/*
 * Converts LogsRequestJson to and from a JSON object with one required key, logs, whose array is
 * handled by a List<LogItemJson> adapter from Moshi. fromJson reads keys until the object ends. It
 * keeps the last logs value and skips any other name. It throws if logs is null or never seen. An
 * empty array is accepted and gives an empty list. toJson writes the list under the same key.
 */
package com.mitanix.library_logger.json.request

import com.mitanix.library_logger.json.entity.LogItemJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SendLogsRequestJson_LogsRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SendLogsRequestJson.LogsRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("logs")

  /**
   * A parameterized List type is needed so that Moshi picks the LogItemJson adapter for each
   * element and not a raw list adapter.
   */
  private val logsAdapter: JsonAdapter<List<LogItemJson>> =
      moshi.adapter<List<LogItemJson>>(Types.newParameterizedType(List::class.java, LogItemJson::class.java), emptySet(),
      "logs")

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("SendLogsRequestJson.LogsRequestJson").append(')')
      }

  override fun fromJson(reader: JsonReader): SendLogsRequestJson.LogsRequestJson {
    var logs: List<LogItemJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for logs throws at once, even before the rest of the object is read.
        0 -> logs = logsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logs", "logs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is reached only after endObject, so a missing logs key is reported with the reader's
    // position after the object.
    return SendLogsRequestJson.LogsRequestJson(
        logs = logs ?: throw Util.missingProperty("logs", "logs", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SendLogsRequestJson.LogsRequestJson?) {
    // Writing a null value is refused. Callers must use nullSafe() to write null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("logs")
    logsAdapter.toJson(writer, value.logs)
    writer.endObject()
  }
}
