/*
 * Converts GetAboutResponseJson to and from a JSON object with one about key, and hands the nested
 * value to the AboutJson adapter that Moshi supplies. Reading matches names against a prebuilt
 * option table, skips unknown keys, and throws when about is null or absent. Writing always emits
 * the single key.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.component_about.data.json.entity.AboutJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GetAboutResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetAboutResponseJson>() {
    /**
     * selectName returns 0 for the about key and -1 for any other name, and these are the two
     * branches handled below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("about")

    private val aboutAdapter: JsonAdapter<AboutJson> = moshi.adapter(AboutJson::class.java, emptySet(), "about")

    override fun toJson(writer: JsonWriter, value_: GetAboutResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("about")
        aboutAdapter.toJson(writer, value_.about)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetAboutResponseJson {
        var about: AboutJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected here. A key that never appears is caught
                    // only after the loop, when the response is built.
                    about = aboutAdapter.fromJson(reader) ?: throw Util.unexpectedNull("about", "about", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetAboutResponseJson(
            about = about ?: throw Util.missingProperty("about", "about", reader)
        )
    }

    /**
     * The capacity 42 is the 21-character prefix plus the 20-character class name plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("GetAboutResponseJson").append(')')
    }
}
