/*
 * Converts GetNeighboursCompaniesListResponseJson to and from JSON, handing the paging object and
 * the company list to adapters fetched from Moshi once, at construction. Reading walks the object
 * a single time and matches each key against a fixed options table. A repeated key keeps its last
 * value, and unknown keys are skipped. Only after the closing brace does it check that both fields
 * appeared. Writing emits paging and then companies, and it rejects a null root.
 */
package com.mitanix.component_neighbours.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GetNeighboursCompaniesListResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetNeighboursCompaniesListResponseJson>() {
  /**
   * The indices set the when branches below: 0 is paging, 1 is companies, and selectName gives -1
   * for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "companies")

  private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
      emptySet(), "paging")

  private val companiesAdapter: JsonAdapter<List<CompanyJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyJson::class.java),
      emptySet(), "companies")

  /**
   * The capacity of 60 is the exact result length: a 21-character prefix, the 38-character class
   * name and one closing parenthesis.
   */
  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("GetNeighboursCompaniesListResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): GetNeighboursCompaniesListResponseJson {
    var paging: PagingJson? = null
    var companies: List<CompanyJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here, separately from an absent key, which fails only after
        // endObject.
        0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging",
            "paging", reader)
        1 -> companies = companiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("companies",
            "companies", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are checked in declaration order, so a body lacking both keys reports paging.
    return GetNeighboursCompaniesListResponseJson(
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        companies = companies ?: throw Util.missingProperty("companies", "companies", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetNeighboursCompaniesListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    pagingAdapter.toJson(writer, value_.paging)
    writer.name("companies")
    companiesAdapter.toJson(writer, value_.companies)
    writer.endObject()
  }
}
