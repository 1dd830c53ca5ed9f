/*
 * Reads and writes GetCompanyListResponseJson: an optional "paging" object and a required
 * "companies" array. fromJson takes the two keys in any order, skips others and rejects a missing
 * or null companies. toJson always writes both keys.
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class GetCompanyListResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetCompanyListResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "companies")

    private val pagingAdapter: JsonAdapter<PagingJson?> = moshi.adapter(PagingJson::class.java, emptySet(), "paging")

    /**
     * Types.newParameterizedType builds the type List<CompanyJson>, so Moshi reads each array
     * element with its CompanyJson adapter. An empty array gives an empty list and passes the
     * checks.
     */
    private val companiesAdapter: JsonAdapter<List<CompanyJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CompanyJson::class.java), emptySet(), "companies")

    override fun toString(): String = "GeneratedJsonAdapter(GetCompanyListResponseJson)"

    override fun fromJson(reader: JsonReader): GetCompanyListResponseJson {
        var paging: PagingJson? = null
        var companies: List<CompanyJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // paging may be null or absent; either way the object is built with paging null.
                0 -> paging = pagingAdapter.fromJson(reader)
                1 -> companies = companiesAdapter.fromJson(reader) ?: throw unexpectedNull("companies", "companies", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // paging and companies are passed by position, so the constructor's parameters must stay
        // in the order paging, then companies.
        return GetCompanyListResponseJson(paging, companies ?: throw missingProperty("companies", "companies", reader))
    }

    override fun toJson(writer: JsonWriter, value_: GetCompanyListResponseJson?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value_.paging)
        writer.name("companies")
        companiesAdapter.toJson(writer, value_.companies)
        writer.endObject()
    }
}
