/*
 * Reads and writes GetForumCommentListResponseJson as a JSON object with paging and comments keys.
 * Each value goes to an adapter resolved from Moshi once at construction. fromJson walks the
 * object's keys and stores each known value in a local variable, building the data class only
 * after endObject, so key order in the input does not matter. Either key being null or absent
 * throws, while unknown keys are skipped.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetForumCommentListResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetForumCommentListResponseJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("paging", "comments")

    private val pagingAdapter: JsonAdapter<PagingJson> =
        moshi.adapter(PagingJson::class.java, emptySet(), "paging")

    /**
     * The type is built as a parameterized List<ForumCommentJson>, so Moshi resolves a list
     * adapter that parses every element as a ForumCommentJson rather than as a raw list.
     */
    private val commentsAdapter: JsonAdapter<List<ForumCommentJson>> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java, ForumCommentJson::class.java
        ), emptySet(), "comments")

    override fun toJson(writer: JsonWriter, value_: GetForumCommentListResponseJson?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value_.paging)
        writer.name("comments")
        commentsAdapter.toJson(writer, value_.comments)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetForumCommentListResponseJson {
        reader.beginObject()
        var paging: PagingJson? = null
        var comments: List<ForumCommentJson>? = null
        while (reader.hasNext()) {
            // If a key repeats in the input, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> paging =
                    pagingAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "paging",
                            "paging",
                            reader
                        )
                1 -> comments =
                    commentsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "comments",
                            "comments",
                            reader
                        )
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // value are skipped before the loop checks for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetForumCommentListResponseJson(
            paging = paging
                ?: throw Util.missingProperty(
                    "paging",
                    "paging",
                    reader
                ),
            comments = comments
                ?: throw Util.missingProperty(
                    "comments",
                    "comments",
                    reader
                )
        )
    }

    /**
     * Capacity 53 is the exact length of the result: 21 prefix characters, 31 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(53)
        .append("GeneratedJsonAdapter(").append("GetForumCommentListResponseJson")
        .append(')')
        .toString()
}
