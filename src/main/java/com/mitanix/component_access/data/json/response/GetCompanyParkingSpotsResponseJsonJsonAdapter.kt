/*
 * Reads and writes GetCompanyParkingSpotsResponseJson as a JSON object whose one required key,
 * "companies", holds an array of CompanyJson. The list adapter below handles the array and hands
 * each element to Moshi's adapter for CompanyJson. Unknown keys are skipped, and a repeated key
 * keeps its last value.
 */
package com.mitanix.component_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GetCompanyParkingSpotsResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetCompanyParkingSpotsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("companies")

  /**
   * Built from a parameterized List<CompanyJson> type so that Moshi can resolve the element
   * adapter.
   */
  private val companiesAdapter: JsonAdapter<List<GetCompanyParkingSpotsResponseJson.CompanyJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GetCompanyParkingSpotsResponseJson.CompanyJson::class.java), emptySet(), "companies")

  public override fun fromJson(reader: JsonReader): GetCompanyParkingSpotsResponseJson {
    var companies: List<GetCompanyParkingSpotsResponseJson.CompanyJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array gives an empty list and is accepted; "companies": null throws
        // unexpectedNull.
        0 -> {
          // companies
          companies = companiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companies", "companies", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "companies" key throws missingProperty.
    return GetCompanyParkingSpotsResponseJson(
      companies = companies ?: throw Util.missingProperty("companies", "companies", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetCompanyParkingSpotsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("companies")
    companiesAdapter.toJson(writer, value_.companies)
    writer.endObject()
  }

  /**
   * 56 is the exact length of the built string.
   */
  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("GetCompanyParkingSpotsResponseJson").append(')')
  }
}
