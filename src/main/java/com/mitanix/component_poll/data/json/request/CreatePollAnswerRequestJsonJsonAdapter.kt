/*
 * Converts between JSON objects and CreatePollAnswerRequestJson with Moshi. Its single property,
 * selectedQuestions, has no default, so fromJson needs no bitmask and calls the constructor
 * directly once the object ends. Any other name is skipped.
 */
package com.mitanix.component_poll.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreatePollAnswerRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreatePollAnswerRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("selectedQuestions")

  private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "selectedQuestions")

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CreatePollAnswerRequestJson").append(')')
  }

  override fun fromJson(reader: JsonReader): CreatePollAnswerRequestJson {
    var selectedQuestions: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here at once, and an absent name throws missingProperty after
        // endObject. Both cases fail instead of yielding an empty list.
        0 -> selectedQuestions = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectedQuestions", "selectedQuestions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreatePollAnswerRequestJson(
        selectedQuestions = selectedQuestions ?: throw Util.missingProperty("selectedQuestions", "selectedQuestions", reader)
    )
  }

  /**
   * Writes the list under the same name that fromJson reads, so a request written here can be read
   * back.
   */
  override fun toJson(writer: JsonWriter, value_: CreatePollAnswerRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selectedQuestions")
    listOfLongAdapter.toJson(writer, value_.selectedQuestions)
    writer.endObject()
  }
}
