/*
 * Converts EditForumPostResponseJson to and from a JSON object with a single forum_post key. The
 * nested value is passed to the PostJson adapter, which is obtained from the Moshi instance once
 * at construction. When reading, keys are matched against a prebuilt options table and unknown
 * keys are skipped. Both an explicit null and an absent forum_post throw, so any object this
 * adapter returns always carries a post.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EditForumPostResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EditForumPostResponseJson>() {

    /**
     * selectName returns index 0 from this table for forum_post; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forum_post")

    private val postJsonAdapter: JsonAdapter<PostJson> =
        moshi.adapter(
            PostJson::class.java, emptySet(), "forum_post"
        )

    override fun toJson(writer: JsonWriter, value_: EditForumPostResponseJson?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("forum_post")
        postJsonAdapter.toJson(writer, value_.forum_post)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): EditForumPostResponseJson {
        reader.beginObject()
        var forum_post: PostJson? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> forum_post =
                    postJsonAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "forum_post",
                            "forum_post",
                            reader
                        )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EditForumPostResponseJson(
            forum_post = forum_post
                ?: throw Util.missingProperty(
                    "forum_post",
                    "forum_post",
                    reader
                )
        )
    }

    /**
     * Capacity 47 is the exact length of the result: 21 characters for the prefix, 25 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(47)
        .append("GeneratedJsonAdapter(").append("EditForumPostResponseJson")
        .append(')')
        .toString()
}
