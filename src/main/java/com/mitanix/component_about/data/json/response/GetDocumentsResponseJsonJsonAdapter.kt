/*
 * Converts GetDocumentsResponseJson to and from a JSON object with one documents key, and passes
 * the list to a List<DocumentJson> adapter obtained from Moshi. While reading, a missing or null
 * documents value leaves the property null. Names other than documents are skipped along with
 * their values, so extra fields from the server do not break parsing.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.component_about.data.json.entity.DocumentJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class GetDocumentsResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetDocumentsResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("documents")

    /**
     * Types.newParameterizedType describes List<DocumentJson>, so that each element is handled by
     * the DocumentJson adapter.
     */
    private val documentsAdapter: JsonAdapter<List<DocumentJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, DocumentJson::class.java), emptySet(), "documents")

    override fun toJson(writer: JsonWriter, value_: GetDocumentsResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("documents")
        documentsAdapter.toJson(writer, value_.documents)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetDocumentsResponseJson {
        var documents: List<DocumentJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null value is stored as is. A repeated documents key keeps only the last
                    // value read.
                    documents = documentsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the reader would be left
                    // inside the unknown field's value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetDocumentsResponseJson(
            documents = documents,
        )
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("GetDocumentsResponseJson").append(')')
    }
}
