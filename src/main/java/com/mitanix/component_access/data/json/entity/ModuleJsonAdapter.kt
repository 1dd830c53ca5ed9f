/*
 * Converts Module to and from a JSON object holding a single optional name key. fromJson skips
 * every other key, and writeJson emits only the name property.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModuleJsonAdapter(moshi: Moshi) : JsonAdapter<Module>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Module").append(')')
    }

    override fun toJson(writer: JsonWriter, value: Module?) {
        writeJson(writer, value)
    }

    /**
     * An empty object, or one whose name is JSON null, decodes to a Module whose name is null.
     */
    override fun fromJson(reader: JsonReader): Module {
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> name = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Module(
            name = name
        )
    }

    fun writeJson(writer: JsonWriter, value: Module?) {
        // A null Module throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
