/*
 * Reads and writes GetAvailableCardsResponseJson as a JSON object with one required key, "data",
 * which holds AvailableCardsJson through Moshi's adapter for that type. fromJson skips other keys
 * and keeps the last value if "data" repeats. toJson writes the single key back.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.AvailableCardsJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GetAvailableCardsResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetAvailableCardsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<AvailableCardsJson> = moshi.adapter(AvailableCardsJson::class.java,
      emptySet(), "data")

  public override fun fromJson(reader: JsonReader): GetAvailableCardsResponseJson {
    var data: AvailableCardsJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null under "data" throws unexpectedNull instead of being stored, so data is null
        // after the loop only if the key never appeared.
        0 -> {
          // data
          data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "data" key throws missingProperty; for example, {"other":1} is skipped entirely
    // and ends here.
    return GetAvailableCardsResponseJson(
      data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetAvailableCardsResponseJson?) {
    // Nulls are rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("GetAvailableCardsResponseJson").append(')')
  }
}
