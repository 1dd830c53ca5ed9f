/*
 * Reads and writes the JSON wrapper that holds a list of MetricsListItemJson. The list adapter is
 * built from a parameterized List type, so Moshi passes each element through the item adapter.
 * fromJson requires the "metrics" key to be present and non-null, and toJson writes it back as the
 * only key.
 */
package com.mitanix.component_metrics.data.json.response

import com.mitanix.component_metrics.data.json.entity.MetricsListItemJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetMetricsListResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetMetricsListResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("metrics")

    /**
     * Types.newParameterizedType keeps the element type, which a raw List class would lose, so
     * each element is decoded as MetricsListItemJson.
     */
    private val metricsAdapter: JsonAdapter<List<MetricsListItemJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MetricsListItemJson::class.java), emptySet(), "metrics")

    /**
     * A capacity of 48 matches the built text: 21 for the prefix, 26 for the class name and 1 for
     * ')'.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GetMetricsListResponseJson").append(')')
    }

    override fun fromJson(reader: JsonReader): GetMetricsListResponseJson {
        var metrics: List<MetricsListItemJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An empty array is accepted as an empty list; only a null value or a missing
                    // key fails.
                    metrics = this.metricsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "metrics",
                        "metrics",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // For {"other":1}, the unknown key is skipped and metrics stays null, so this throws
        // missingProperty.
        return GetMetricsListResponseJson(
            metrics = metrics ?: throw Util.missingProperty("metrics", "metrics", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetMetricsListResponseJson?) {
        // Null roots are refused; wrap the adapter with nullSafe() to allow them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metrics")
        this.metricsAdapter.toJson(writer, value_.metrics)
        writer.endObject()
    }
}
