/*
 * Reads and writes CreateForumCommentRequestJson as an object with a single comment key. The
 * nested value is passed to Moshi's ForumCommentJson adapter.
 */
package com.mitanix.component_forum.data.json.request

import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateForumCommentRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CreateForumCommentRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("comment")

    private val commentAdapter: JsonAdapter<ForumCommentJson> = moshi.adapter(ForumCommentJson::class.java,
            emptySet(), "comment")

    /**
     * Unknown keys are skipped, and with a repeated key the last value wins. A JSON null for
     * comment throws unexpectedNull at once. An object with no comment key throws missingProperty
     * after endObject, so any returned request holds a comment.
     */
    override fun fromJson(reader: JsonReader): CreateForumCommentRequestJson {
        var comment: ForumCommentJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> comment = commentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comment", "comment", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateForumCommentRequestJson(
                comment = comment ?: throw Util.missingProperty("comment", "comment", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null, so callers that need null output must wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CreateForumCommentRequestJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment")
        commentAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }

    /**
     * 51 is the exact length: a 21-character prefix, a 29-character type name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(")
        append("CreateForumCommentRequestJson")
        append(')')
    }
}
