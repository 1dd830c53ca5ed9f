/*
 * Converts ContentBlockAttachmentJson to and from JSON with Moshi's streaming reader and writer.
 * Field adapters for the String and Int types are resolved once, through the Moshi instance passed
 * to the constructor. fromJson fills one local per field, matching keys by their index in options.
 * Unknown keys are skipped, and the object is built after the closing brace. toJson writes all
 * five keys in a fixed order and rejects a null object.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentBlockAttachmentJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentBlockAttachmentJson>() {
    /**
     * Name positions here are the indices matched in fromJson, 0 for file_name through 4 for
     * thumbnail_pattern, so a reorder must change both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("file_name", "rank", "uuid",
        "url", "thumbnail_pattern")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "file_name")

    /**
     * The boxed Integer type matches the nullable Int? field, so a JSON null can be read as null.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "rank")

    override fun toString(): String {
        // 48 is only the StringBuilder's starting capacity; the result is
        // GeneratedJsonAdapter(ContentBlockAttachmentJson).
        val result = (48.let {
            StringBuilder(it)
        }.append("GeneratedJsonAdapter(").append("ContentBlockAttachmentJson")).append(')').toString()
        return result
    }

    override fun fromJson(reader: JsonReader): ContentBlockAttachmentJson {
        // Every local starts as null, so a key missing from the JSON leaves that property null.
        var file_name: String? = null
        var rank: Int? = null
        var uuid: String? = null
        var url: String? = null
        var thumbnail_pattern: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown name. A repeated
            // key is read again, and its last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    file_name = stringAdapter.fromJson(reader)
                }
                1 -> {
                    rank = intAdapter.fromJson(reader)
                }
                2 -> {
                    uuid = stringAdapter.fromJson(reader)
                }
                3 -> {
                    url = stringAdapter.fromJson(reader)
                }
                4 -> {
                    thumbnail_pattern = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Dropping the name and then its whole value, nested objects included, keeps
                    // the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val result = ContentBlockAttachmentJson(
            file_name = file_name,
            rank = rank,
            uuid = uuid,
            url = url,
            thumbnail_pattern = thumbnail_pattern
        )

        return result
    }

    override fun toJson(writer: JsonWriter, value_: ContentBlockAttachmentJson?) {
        if (value_ == null) {
            // Callers that need null handling wrap the adapter with nullSafe(), as the message
            // says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null fields are still passed to their adapters, so each key is offered to the writer
        // even when its value is null.
        writer.beginObject()
        writer.name("file_name")
        stringAdapter.toJson(writer, value_.file_name)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("thumbnail_pattern")
        stringAdapter.toJson(writer, value_.thumbnail_pattern)
        writer.endObject()
    }
}
