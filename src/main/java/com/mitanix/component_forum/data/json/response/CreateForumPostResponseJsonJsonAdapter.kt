/*
 * Maps CreateForumPostResponseJson to and from a JSON object that carries only "forum_post". The
 * PostJson inside is read and written by an adapter that Moshi supplies when this adapter is
 * built. The same key appears in the options table, in the error calls and in toJson, so renaming
 * it means changing all of these places together.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateForumPostResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateForumPostResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forum_post")

  private val postJsonAdapter: JsonAdapter<PostJson> = moshi.adapter(PostJson::class.java,
      emptySet(), "forum_post")

  public override fun fromJson(reader: JsonReader): CreateForumPostResponseJson {
    var forum_post: PostJson? = null
    reader.beginObject()
    loop@ while (reader.hasNext()) {
      // Unknown keys take the -1 branch, and "forum_post" takes branch 0, where a JSON null throws
      // unexpectedNull instead of being stored.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> forum_post = postJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "forum_post", "forum_post", reader)
      }
    }
    reader.endObject()
    // The result is built only after endObject, so a malformed object fails before any value is
    // returned.
    return CreateForumPostResponseJson(
        forum_post = forum_post ?: throw Util.missingProperty("forum_post", "forum_post",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CreateForumPostResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum_post")
    postJsonAdapter.toJson(writer, value_.forum_post)
    writer.endObject()
  }

  /**
   * The capacity 49 is exact: 21 prefix characters, 27 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CreateForumPostResponseJson").append(')') }
}
