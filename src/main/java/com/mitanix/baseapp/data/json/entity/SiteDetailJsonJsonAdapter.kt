/*
 * Reads and writes SiteDetailJson as a JSON object with the keys partner and timezone. The partner
 * value goes to whatever adapter Moshi supplies for SitePartnerJson, and it may be null or absent.
 * The timezone key must be present and non-null. Unknown keys are skipped, so extra fields do not
 * stop parsing.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SiteDetailJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SiteDetailJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("partner", "timezone")

  private val partnerAdapter: JsonAdapter<SitePartnerJson?> =
      moshi.adapter(SitePartnerJson::class.java, emptySet(), "partner")

  private val timezoneAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "timezone")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SiteDetailJson").append(')') }

  override fun fromJson(reader: JsonReader): SiteDetailJson {
    var partner: SitePartnerJson? = null
    var timezone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here, so a JSON null and a missing partner key both leave partner
        // as null.
        0 -> partner = partnerAdapter.fromJson(reader)
        1 -> timezone = timezoneAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone",
            "timezone", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"timezone":"UTC"} this yields partner = null and timezone = "UTC"; if timezone never
    // appeared, missingProperty throws.
    return SiteDetailJson(
        partner = partner,
        timezone = timezone ?: throw Util.missingProperty("timezone", "timezone", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SiteDetailJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("partner")
    // The partner adapter is called even when the value is null, so it must accept null.
    partnerAdapter.toJson(writer, value_.partner)
    writer.name("timezone")
    timezoneAdapter.toJson(writer, value_.timezone)
    writer.endObject()
  }
}
