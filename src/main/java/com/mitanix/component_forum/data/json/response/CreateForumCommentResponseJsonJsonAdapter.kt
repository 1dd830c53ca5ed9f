/*
 * Converts CreateForumCommentResponseJson to and from a JSON object whose only key is "comment".
 * The ForumCommentJson inside is handled by an adapter taken from Moshi. The options table and the
 * nested adapter are built once for each adapter instance and reused on every call, so fromJson
 * only walks keys and toJson only writes one name and value pair.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateForumCommentResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateForumCommentResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("comment")

  private val forumCommentJsonAdapter: JsonAdapter<ForumCommentJson> =
      moshi.adapter(ForumCommentJson::class.java, emptySet(), "comment")

  public override fun fromJson(reader: JsonReader): CreateForumCommentResponseJson {
    var comment: ForumCommentJson? = null
    reader.beginObject()
    loop@ while (reader.hasNext()) {
      // If "comment" appears twice, the later value replaces the earlier one, because each match
      // simply reassigns the local variable.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> comment = forumCommentJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "comment", "comment", reader)
      }
    }
    reader.endObject()
    // The missingProperty error covers an absent key; a present key holding null never gets this
    // far.
    return CreateForumCommentResponseJson(
        comment = comment ?: throw Util.missingProperty("comment", "comment", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CreateForumCommentResponseJson?) {
    // Null is rejected rather than written as JSON null; callers that need null must use
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("comment")
    forumCommentJsonAdapter.toJson(writer, value_.comment)
    writer.endObject()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CreateForumCommentResponseJson").append(')') }
}
