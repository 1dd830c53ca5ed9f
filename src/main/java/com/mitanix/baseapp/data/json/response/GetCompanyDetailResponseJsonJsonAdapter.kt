/*
 * Maps GetCompanyDetailResponseJson to and from a JSON object with one required key, company.
 * fromJson loops over the keys, passes the company value to a CompanyDetailJson adapter obtained
 * from Moshi at construction, and discards anything else. A repeated company key overwrites the
 * earlier value. A JSON null throws unexpectedNull on the spot, and a key that never shows up
 * throws missingProperty once endObject has run. toJson emits the same single key.
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("ClassName", "unused", "DEPRECATION")
class GetCompanyDetailResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetCompanyDetailResponseJson>() {
    /**
     * selectName returns 0 for company and -1 for any other key, so the when needs no further
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company")

    private val companyDetailJsonAdapter: JsonAdapter<CompanyDetailJson> =
        moshi.adapter(
            CompanyDetailJson::class.java,
            emptySet(), "company"
        )

    /**
     * 50 is 21 prefix characters plus 28 for GetCompanyDetailResponseJson plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(50)
        .append("GeneratedJsonAdapter(").append("GetCompanyDetailResponseJson")
        .append(')').toString()

    override fun fromJson(reader: JsonReader): GetCompanyDetailResponseJson {
        var company: CompanyDetailJson? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    company = companyDetailJsonAdapter.fromJson(reader) ?:
                            throw unexpectedNull("company", "company", reader)
                }
                -1 -> {
                    // skipName is needed because selectName does not consume a name it fails to
                    // match.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // company can be null here only when the key was absent from the object.
        return GetCompanyDetailResponseJson(
            company = company ?: throw missingProperty("company", "company", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetCompanyDetailResponseJson?) {
        // A null root value is refused; wrap the adapter with nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("company")
        companyDetailJsonAdapter.toJson(writer, value_.company)

        writer.endObject()
    }
}
