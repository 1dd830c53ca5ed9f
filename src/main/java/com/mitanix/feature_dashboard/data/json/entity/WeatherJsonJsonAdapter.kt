/*
 * Converts between JSON objects and WeatherJson with Moshi's streaming API, using a primitive int
 * adapter for temperature and one string adapter for both text and url. Every property is
 * required. fromJson rejects a null value as it reads it and an absent key after the closing
 * brace. toJson writes the three names in the options order.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@OptIn(ExperimentalStdlibApi::class)
internal class WeatherJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WeatherJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("temperature", "text", "url")

    private val temperatureAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "temperature")

    /**
     * Serves both text and url, which share the non-null String type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "text")

    /**
     * 33 matches the result's length: 21 for the prefix, 11 for WeatherJson and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("WeatherJson").append(')') }

    override fun fromJson(reader: JsonReader): WeatherJson{
        // If any of these is still null after the loop, its key was missing. A repeated key keeps
        // its last value.
        var temperature: Int? = null
        var text: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    temperature = this.temperatureAdapter.fromJson(reader) ?:
                            throw unexpectedNull("temperature", "temperature", reader)
                }
                1 -> {
                    text = this.stringAdapter.fromJson(reader) ?:
                            throw unexpectedNull("text", "text", reader)
                }
                2 -> {
                    url = this.stringAdapter.fromJson(reader) ?:
                            throw unexpectedNull("url", "url", reader)
                }
                -1 -> {
                    // Both the unknown name and its value must be skipped, or the reader would not
                    // be positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WeatherJson(
            temperature = temperature ?: throw missingProperty("temperature", "temperature",
                reader),
            text = text ?: throw missingProperty("text", "text", reader),
            url = url ?: throw missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value_`: WeatherJson?) {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("temperature")
        this.temperatureAdapter.toJson(writer, `value_`.temperature)
        writer.name("text")
        this.stringAdapter.toJson(writer, `value_`.text)
        writer.name("url")
        this.stringAdapter.toJson(writer, `value_`.url)
        writer.endObject()
    }
}
