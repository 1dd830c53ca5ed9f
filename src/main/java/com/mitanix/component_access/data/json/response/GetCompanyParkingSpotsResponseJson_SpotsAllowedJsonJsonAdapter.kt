/*
 * Converts the spots-allowed object between JSON and SpotsAllowedJson, which holds one optional
 * integer under bookable. Unlike the company adapter, reading does not fail when bookable is
 * missing: {} yields SpotsAllowedJson(null).
 */
package com.mitanix.component_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetCompanyParkingSpotsResponseJson_SpotsAllowedJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetCompanyParkingSpotsResponseJson.SpotsAllowedJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bookable")

  /**
   * Int::class.javaObjectType asks Moshi for the boxed Integer adapter, so the field can carry
   * null rather than a primitive int.
   */
  private val bookableAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "bookable")

  public override fun toString(): String = buildString(73) {
      append("GeneratedJsonAdapter(").append("GetCompanyParkingSpotsResponseJson.SpotsAllowedJson").append(')') }

  public override fun fromJson(reader: JsonReader):
      GetCompanyParkingSpotsResponseJson.SpotsAllowedJson {
    var bookable: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> bookable = bookableAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetCompanyParkingSpotsResponseJson.SpotsAllowedJson(bookable)
  }

  public override fun toJson(writer: JsonWriter,
      value_: GetCompanyParkingSpotsResponseJson.SpotsAllowedJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bookable")
    bookableAdapter.toJson(writer, value_.bookable)
    writer.endObject()
  }
}
