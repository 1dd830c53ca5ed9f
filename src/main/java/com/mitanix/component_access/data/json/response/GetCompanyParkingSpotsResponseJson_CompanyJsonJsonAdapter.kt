/*
 * Converts the company object of the parking-spots response between JSON and
 * GetCompanyParkingSpotsResponseJson.CompanyJson, reading and writing only the spots_allowed key.
 * The nested object goes to the SpotsAllowedJson adapter that Moshi supplies at construction, so
 * building this adapter needs that one to resolve. Reading requires a non-null spots_allowed.
 */
package com.mitanix.component_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetCompanyParkingSpotsResponseJson_CompanyJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetCompanyParkingSpotsResponseJson.CompanyJson>() {
  /**
   * Position in this list is what selectName returns, so index 0 in the when below means
   * spots_allowed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("spots_allowed")

  private val spotsAllowedAdapter: JsonAdapter<GetCompanyParkingSpotsResponseJson.SpotsAllowedJson>
      = moshi.adapter(GetCompanyParkingSpotsResponseJson.SpotsAllowedJson::class.java,
      emptySet(), "spotsAllowed")

  public override fun toString(): String = buildString(68) {
      append("GeneratedJsonAdapter(").append("GetCompanyParkingSpotsResponseJson.CompanyJson").append(')') }

  public override fun fromJson(reader: JsonReader):
      GetCompanyParkingSpotsResponseJson.CompanyJson {
    var spotsAllowed: GetCompanyParkingSpotsResponseJson.SpotsAllowedJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, while an absent key is caught after the loop; if the
        // key repeats, the last value wins.
        0 -> spotsAllowed = spotsAllowedAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("spotsAllowed", "spots_allowed", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetCompanyParkingSpotsResponseJson.CompanyJson(
        spotsAllowed ?: throw Util.missingProperty("spotsAllowed", "spots_allowed", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: GetCompanyParkingSpotsResponseJson.CompanyJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spots_allowed")
    spotsAllowedAdapter.toJson(writer, value_.spotsAllowed)
    writer.endObject()
  }
}
