/*
 * Converts between JSON objects and DashboardJson with Moshi's streaming API, delegating the
 * nested weather object and the widget array to adapters fetched once from the given Moshi.
 * fromJson maps keys by index to locals and builds the object after the closing brace. All three
 * properties are required, so none may be null or absent. toJson writes them in the options order.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@OptIn(ExperimentalStdlibApi::class)
internal class DashboardJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DashboardJson>() {
    /**
     * selectName returns a name's index in this list, so branches 0, 1 and 2 in fromJson follow
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("salutation", "weather", "widgets")

    private val salutationAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "salutation")

    private val weatherAdapter: JsonAdapter<WeatherJson> = moshi.adapter(WeatherJson::class.java,
        emptySet(), "weather")

    /**
     * Each array element is converted by Moshi's adapter for WidgetJson. An empty array is
     * accepted and gives an empty list.
     */
    private val widgetsAdapter: JsonAdapter<List<WidgetJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WidgetJson::class.java),
        emptySet(), "widgets")

    /**
     * 35 is the result's exact length: 21 for the prefix, 13 for DashboardJson and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("DashboardJson").append(')') }

    override fun fromJson(reader: JsonReader): DashboardJson {
        var salutation: String? = null
        var weather: WeatherJson? = null
        var widgets: List<WidgetJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A key present with a null value fails here at once. A key that never appears
                    // fails after the loop instead, via missingProperty.
                    salutation = this.salutationAdapter.fromJson(reader) ?:
                            throw unexpectedNull("salutation", "salutation", reader)
                }
                1 -> {
                    weather = this.weatherAdapter.fromJson(reader) ?:
                            throw unexpectedNull("weather", "weather", reader)
                }
                2 -> {
                    widgets = this.widgetsAdapter.fromJson(reader) ?:
                            throw unexpectedNull("widgets", "widgets", reader)
                }
                -1 -> {
                    // An unknown key is skipped together with its full value, so the loop resumes
                    // at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DashboardJson(
            salutation = salutation ?: throw missingProperty("salutation", "salutation", reader),
            weather = weather ?: throw missingProperty("weather", "weather", reader),
            widgets = widgets ?: throw missingProperty("widgets", "widgets", reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value_`: DashboardJson?) {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("salutation")
        this.salutationAdapter.toJson(writer, `value_`.salutation)
        writer.name("weather")
        this.weatherAdapter.toJson(writer, `value_`.weather)
        writer.name("widgets")
        this.widgetsAdapter.toJson(writer, `value_`.widgets)
        writer.endObject()
    }
}
