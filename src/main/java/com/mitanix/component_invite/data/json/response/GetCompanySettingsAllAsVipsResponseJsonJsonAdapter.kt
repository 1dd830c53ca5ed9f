package com.mitanix.component_invite.data.json.response

import com.mitanix.component_invite.data.json.entity.CompanySettingsAllAsVipsJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GetCompanySettingsAllAsVipsResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetCompanySettingsAllAsVipsResponseJson>() {
    /**
     * selectName returns index 0 for "company-setting" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company-setting")

    private val companySettingAdapter: JsonAdapter<CompanySettingsAllAsVipsJson?> = moshi.adapter(CompanySettingsAllAsVipsJson::class.java, emptySet(), "company_setting")

    override fun fromJson(reader: JsonReader): GetCompanySettingsAllAsVipsResponseJson {
        // Stays null when the key is missing; if the key repeats, the last value wins.
        var company_setting: CompanySettingsAllAsVipsJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> company_setting = companySettingAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return GetCompanySettingsAllAsVipsResponseJson(
                company_setting = company_setting
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetCompanySettingsAllAsVipsResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company-setting")
        companySettingAdapter.toJson(writer, value_.company_setting)
        writer.endObject()
    }

    /**
     * Capacity 61 is the exact length: 21 for the prefix, 39 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("GetCompanySettingsAllAsVipsResponseJson").append(')')
    }
}
