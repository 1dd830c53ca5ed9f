/*
 * Reads and writes CreateServiceTicketRequestJson as a JSON object with author_id, description and
 * files. The adapters are resolved once from the given Moshi: a String adapter shared by author_id
 * and description, and a List<String> adapter. fromJson collects values into nullable locals while
 * it walks the object and ignores unknown keys. It constructs the result only after endObject, so
 * all three keys are required.
 */
package com.mitanix.feature_report.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class CreateServiceTicketRequestJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateServiceTicketRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("author_id", "description",
      "files")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "author_id")

  /**
   * Types.newParameterizedType builds the List<String> type at runtime, because a plain Class
   * object cannot carry the element type.
   */
  private val listAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "files")

  override fun fromJson(reader: JsonReader): CreateServiceTicketRequestJson {
    var authorId: String? = null
    var description: String? = null
    var files: List<String>? = null
    reader.beginObject()
    // A repeated key replaces the value read before it.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for any key is rejected through Util.unexpectedNull. An absent key is rejected after the
        // loop.
        0 -> authorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author_id",
            "author_id", reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        2 -> files = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("files",
            "files", reader)
      }
    }
    reader.endObject()
    return CreateServiceTicketRequestJson(
        author_id = authorId ?: throw Util.missingProperty("author_id", "author_id", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        files = files ?: throw Util.missingProperty("files", "files", reader)
    )
  }

  /**
   * Keys are always written in the order author_id, description, files, regardless of the input
   * order seen by fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: CreateServiceTicketRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("author_id")
    stringAdapter.toJson(writer, value_.author_id)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("files")
    listAdapter.toJson(writer, value_.files)
    writer.endObject()
  }

  /**
   * 52 is the exact length: 21 for the prefix, 30 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CreateServiceTicketRequestJson").append(')')
    }
}
