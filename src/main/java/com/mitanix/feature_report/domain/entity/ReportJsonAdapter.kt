/*
 * Converts Report to and from a JSON object holding just an id. Because id has no default, this
 * adapter needs no mask or reflective constructor: it fails when id is missing or null.
 */
package com.mitanix.feature_report.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ReportJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Report>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "id")

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Report").append(')') }

    override fun fromJson(reader: JsonReader): Report {
        // id is nullable only so that null can mean the name has not been seen yet.
        var id: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once here. A repeated id keeps the last value.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no id, such as {}, throws only after the whole object has been consumed.
        return Report(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    /**
     * Writes {"id": n} using the Long delegate, and throws for a null Report.
     */
    override fun toJson(writer: JsonWriter, value_: Report?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
