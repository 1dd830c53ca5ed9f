/*
 * Reads and writes the one-key JSON wrapper around a MetricsDetailItemJson, passing the inner
 * object to an adapter Moshi resolves at construction. fromJson scans the keys, keeps only
 * "metric", and requires it to be present and non-null. toJson writes that same single key.
 */
package com.mitanix.component_metrics.data.json.response

import com.mitanix.component_metrics.data.json.entity.MetricsDetailItemJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetMetricsDetailResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetMetricsDetailResponseJson>() {
    /**
     * Only "metric" matches, at index 0; every other key yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("metric")

    private val metricAdapter: JsonAdapter<MetricsDetailItemJson> = moshi.adapter(MetricsDetailItemJson::class.java, emptySet(), "metric")

    /**
     * A capacity of 50 matches the built text: 21 for the prefix, 28 for the class name and 1 for
     * ')'.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("GetMetricsDetailResponseJson").append(')')
    }

    override fun fromJson(reader: JsonReader): GetMetricsDetailResponseJson {
        var metric: MetricsDetailItemJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null metric value throws at once, naming the field and the reader's path.
                    metric = this.metricAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "metric",
                        "metric",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // A body without "metric", such as {}, reaches this point with metric still null and
        // throws missingProperty.
        return GetMetricsDetailResponseJson(
            metric = metric ?: throw Util.missingProperty("metric", "metric", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetMetricsDetailResponseJson?) {
        // Null roots are refused; wrap the adapter with nullSafe() to allow them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metric")
        this.metricAdapter.toJson(writer, value_.metric)
        writer.endObject()
    }
}
