/*
 * Converts GetNeighboursCompanyResponseJson to and from JSON, handing the inner company to a
 * CompanyJson adapter taken from Moshi once, when the adapter is built. Reading skips keys other
 * than company and keeps the last company value if that key repeats. It fails if the key never
 * appears or holds null. Writing rejects a null root.
 */
package com.mitanix.component_neighbours.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GetNeighboursCompanyResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetNeighboursCompanyResponseJson>() {
  /**
   * Index 0 selects the company branch, and any other name yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("company")

  private val companyAdapter: JsonAdapter<CompanyJson> = moshi.adapter(CompanyJson::class.java,
      emptySet(), "company")

  /**
   * The capacity of 54 equals a 21-character prefix, the 32-character class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("GetNeighboursCompanyResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): GetNeighboursCompanyResponseJson {
    var company: CompanyJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null company throws here, while an absent one throws after endObject.
        0 -> company = companyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company",
            "company", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetNeighboursCompanyResponseJson(
        company = company ?: throw Util.missingProperty("company", "company", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetNeighboursCompanyResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company")
    companyAdapter.toJson(writer, value_.company)
    writer.endObject()
  }
}
