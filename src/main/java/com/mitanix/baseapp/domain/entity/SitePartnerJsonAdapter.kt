/*
 * Converts SitePartner to and from a JSON object with the keys darkLogo, lightLogo, name and url.
 * Every field is nullable, so fromJson never fails on a null or missing key. Each matched key is
 * read through one shared nullable String adapter, unknown keys are skipped, and absent keys stay
 * null. toJson writes all four keys in that order.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SitePartnerJsonAdapter(moshi: Moshi) : JsonAdapter<SitePartner>() {
    /**
     * selectName returns the position in this list (darkLogo 0 through url 3), which the branches
     * in fromJson depend on, so reordering names here needs the same change there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("darkLogo", "lightLogo", "name",
            "url")

    /**
     * One adapter serves all four fields because they all have the type String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "darkLogo")

    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SitePartner").append(')') }

    public override fun fromJson(reader: JsonReader): SitePartner {
        var darkLogo: String? = null
        var lightLogo: String? = null
        var name: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence in the JSON
                // wins.
                0 -> darkLogo = nullableStringAdapter.fromJson(reader)
                1 -> lightLogo = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader on the next key,
                    // even when the unknown value is nested.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SitePartner(
            darkLogo = darkLogo,
            lightLogo = lightLogo,
            name = name,
            url = url
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SitePartner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("darkLogo")
        // Null logos, name or url appear as JSON null or are dropped, depending on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.darkLogo)
        writer.name("lightLogo")
        nullableStringAdapter.toJson(writer, value_.lightLogo)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
