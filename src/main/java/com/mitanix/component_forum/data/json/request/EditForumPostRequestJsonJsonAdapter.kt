/*
 * Reads and writes EditForumPostRequestJson as a JSON object with the single key "forum_post". The
 * nested PostJson value is handed to an adapter that Moshi supplies when this adapter is
 * constructed. fromJson scans keys, keeps the matching value and then builds the object, while
 * toJson writes the same one-key shape.
 */
package com.mitanix.component_forum.data.json.request

import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EditForumPostRequestJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditForumPostRequestJson>() {
  /**
   * selectName returns 0 only for "forum_post" and -1 for any other key, which is the basis of the
   * when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("forum_post")

  private val postJsonAdapter: JsonAdapter<PostJson> = moshi.adapter(PostJson::class.java,
      emptySet(), "forum_post")

  public override fun fromJson(reader: JsonReader): EditForumPostRequestJson {
    var forum_post: PostJson? = null
    reader.beginObject()
    loop@ while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Both the name and its value must be skipped, or the next selectName call would land on
          // the unknown key's value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> forum_post = postJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "forum_post", "forum_post", reader)
      }
    }
    reader.endObject()
    // Input of {} ends the loop with forum_post still null and throws missingProperty here,
    // whereas {"forum_post": null} has already thrown unexpectedNull inside the loop.
    return EditForumPostRequestJson(
        forum_post = forum_post ?: throw Util.missingProperty("forum_post", "forum_post",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EditForumPostRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum_post")
    postJsonAdapter.toJson(writer, value_.forum_post)
    writer.endObject()
  }

  /**
   * The capacity 46 is the exact length of the result: 21 characters of prefix, 24 for the type
   * name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("EditForumPostRequestJson").append(')') }
}
