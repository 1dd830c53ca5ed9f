/*
 * Converts DestinationRisk to and from JSON with Moshi. It matches the four keys by their position
 * in an options table and hands each value to a string adapter. fromJson stores values in locals
 * as keys arrive, so key order does not matter, and it builds the object only after the closing
 * brace. toJson always writes all four keys in a fixed order.
 */
package com.mitanix.component_destination.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DestinationRiskJsonAdapter(moshi: Moshi) : JsonAdapter<DestinationRisk>() {
    /**
     * Each index here must match a branch in fromJson: category 0, description 1, id 2, name 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category", "description", "id", "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "category")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("DestinationRisk").append(')') }

    override fun fromJson(reader: JsonReader): DestinationRisk {
        var category: String? = null
        var description: String? = null
        var id: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> category = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                // An id key with a JSON null value fails at once, while the other fields accept
                // null.
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Keys not in options give -1 and are skipped with their values, so an extra
                    // field is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DestinationRisk(
            category = category,
            description = description,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name
        )
    }

    override fun toJson(writer: JsonWriter, value: DestinationRisk?) {
        // A null risk is rejected here; callers that need to write nulls must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        nullableStringAdapter.toJson(writer, value.category)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
