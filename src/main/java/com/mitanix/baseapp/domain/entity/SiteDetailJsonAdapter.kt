/*
 * Converts SiteDetail to and from a JSON object with the keys partner and timezone. fromJson
 * matches each key by its index in `options`, hands partner to the nullable SitePartner adapter
 * and timezone to the String adapter, and builds the object only after the whole JSON object is
 * consumed. Keys may arrive in any order, unknown keys are skipped, and toJson always writes
 * partner then timezone.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class SiteDetailJsonAdapter(moshi: Moshi) : JsonAdapter<SiteDetail>() {
    /**
     * selectName returns the position in this list (0 for partner, 1 for timezone), which the
     * branches in fromJson depend on, so reordering names here needs the same change there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("partner", "timezone")

    private val nullableSitePartnerAdapter: JsonAdapter<SitePartner?> =
            moshi.adapter(SitePartner::class.java, emptySet(), "partner")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "timezone")

    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("SiteDetail").append(')') }

    public override fun fromJson(reader: JsonReader): SiteDetail {
        var partner: SitePartner? = null
        var timezone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> partner = nullableSitePartnerAdapter.fromJson(reader)
                // A timezone given as JSON null fails here straight away, while a timezone key
                // that never appears fails only after the loop as a missing property.
                1 -> timezone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone",
                        "timezone", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader positioned on the
                    // next key, even when the unknown value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Partner may still be null here, either because the key was absent or because it held
        // JSON null; both cases produce the same result.
        return SiteDetail(
            partner = partner,
            timezone = timezone ?: throw Util.missingProperty("timezone", "timezone", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SiteDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("partner")
        // A null partner appears as JSON null or is dropped, depending on the writer's
        // serializeNulls setting.
        nullableSitePartnerAdapter.toJson(writer, value_.partner)
        writer.name("timezone")
        stringAdapter.toJson(writer, value_.timezone)
        writer.endObject()
    }
}
