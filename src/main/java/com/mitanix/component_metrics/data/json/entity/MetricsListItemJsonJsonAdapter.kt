/*
 * Converts between one JSON object and MetricsListItemJson with Moshi. fromJson walks the object's
 * keys, matches each against a fixed name table, and fills local variables before building the
 * item. toJson writes all six keys back in the same order. One Long adapter handles id, and one
 * shared String adapter handles the five text fields.
 */
package com.mitanix.component_metrics.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MetricsListItemJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MetricsListItemJson>() {
    /**
     * The order here sets the index selectName returns, from "id" at 0 to "type" at 5, and the
     * when branches in fromJson rely on it. Reordering only one side sends values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "value",
        "status",
        "description",
        "type"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    /**
     * The same adapter reads and writes all five text keys; "name" only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * A capacity of 41 matches the built text: 21 characters of prefix, 19 for the class name and
     * 1 for ')'.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("MetricsListItemJson").append(')')
    }

    override fun fromJson(reader: JsonReader): MetricsListItemJson {
        // Every field starts null so a key absent from the input can be detected after the loop,
        // but only id is then required.
        var id: Long? = null
        var name: String? = null
        var value: String? = null
        var status: String? = null
        var description: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1, and both its name and value are skipped, so extra input
            // fields are ignored. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for id fails here, while a missing id fails later, when the
                    // item is built.
                    id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                // The text fields keep whatever the adapter returns, with no null check, so a
                // missing text key leaves its property null.
                1 -> name = this.stringAdapter.fromJson(reader)
                2 -> value = this.stringAdapter.fromJson(reader)
                3 -> status = this.stringAdapter.fromJson(reader)
                4 -> description = this.stringAdapter.fromJson(reader)
                5 -> type = this.stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For {"name":"a"}, id is never set, so building the item throws missingProperty with the
        // reader's path.
        return MetricsListItemJson(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            value = value,
            status = status,
            description = description,
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value_: MetricsListItemJson?) {
        // A null root is refused; callers that may pass null must use the nullSafe() wrapper named
        // in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are written in the same order as the name table.
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("value")
        this.stringAdapter.toJson(writer, value_.value)
        writer.name("status")
        this.stringAdapter.toJson(writer, value_.status)
        writer.name("description")
        this.stringAdapter.toJson(writer, value_.description)
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
