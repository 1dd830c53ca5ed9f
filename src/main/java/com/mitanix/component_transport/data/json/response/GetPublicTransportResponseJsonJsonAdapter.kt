/*
 * Converts GetPublicTransportResponseJson to and from a JSON object with a single "transports"
 * key. The list itself is read and written by an element adapter taken from Moshi once, at
 * construction. fromJson matches keys against a fixed options table, skips any other key, and
 * throws if "transports" is absent or null. toJson writes only that one key.
 */
package com.mitanix.component_transport.data.json.response

import com.mitanix.component_transport.data.json.entity.PublicTransportJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetPublicTransportResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetPublicTransportResponseJson>() {
  /**
   * selectName returns the position of the key in this table, so 0 means "transports" and -1 means
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("transports")

  private val transportsAdapter: JsonAdapter<List<PublicTransportJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PublicTransportJson::class.java),
      emptySet(), "transports")

  public override fun toJson(writer: JsonWriter, value: GetPublicTransportResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transports")
    transportsAdapter.toJson(writer, value.transports)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): GetPublicTransportResponseJson {
    // Stays null until the key is read, so a missing key can be detected after the loop ends; an
    // explicit JSON null throws at once instead.
    var transports: List<PublicTransportJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> transports = transportsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transports",
            "transports", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {} throws here, while {"transports": []} yields an empty list.
    return GetPublicTransportResponseJson(
        transports = transports ?: throw Util.missingProperty("transports", "transports", reader)
    )
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("GetPublicTransportResponseJson").append(')') }
}
