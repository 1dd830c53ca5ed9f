/*
 * Converts SendLogsRequestJson to and from a JSON object with one required key, data, and passes
 * the nested value to the LogsRequestJson adapter it gets from Moshi. fromJson walks the object's
 * keys, decodes data and skips any other key. It fails if data is null or absent. toJson writes
 * only that one key.
 */
package com.mitanix.library_logger.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SendLogsRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SendLogsRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val logsRequestAdapter: JsonAdapter<SendLogsRequestJson.LogsRequestJson> =
      moshi.adapter<SendLogsRequestJson.LogsRequestJson>(SendLogsRequestJson.LogsRequestJson::class.java,
      emptySet(), "data")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SendLogsRequestJson").append(')') }

  override fun fromJson(reader: JsonReader): SendLogsRequestJson {
    var data_: SendLogsRequestJson.LogsRequestJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns 0 for "data", the only option, and -1 for any other name. If data appears twice,
      // the last value wins.
      when (reader.selectName(options)) {
        0 -> data_ = logsRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key check runs only after the whole object has been read, so an object that
    // lacks data is still fully consumed before it throws.
    return SendLogsRequestJson(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SendLogsRequestJson?) {
    // Null is rejected here, not written as JSON null, so a nullable field needs this adapter
    // wrapped in nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    logsRequestAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
