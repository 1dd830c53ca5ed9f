/*
 * Converts CreateReportRequestJson to and from a JSON object with the keys location_id,
 * description and number_of_files. fromJson matches each key against options, reads its value with
 * the String or Int adapter resolved once from the given Moshi, and skips unknown keys. It builds
 * the result only after endObject, so every key must have been seen. toJson writes the three keys
 * in one fixed order.
 */
package com.mitanix.feature_report.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class CreateReportRequestJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateReportRequestJson>() {
  /**
   * The position of each name here is the number selectName returns in fromJson, so a reordering
   * must be matched in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("location_id", "description",
      "number_of_files")

  /**
   * One String adapter serves both location_id and description.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "location_id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "number_of_files")

  override fun fromJson(reader: JsonReader): CreateReportRequestJson {
    var locationId: String? = null
    var description: String? = null
    var numberOfFiles: Int? = null
    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one, so the last occurrence
    // wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null is rejected here through Util.unexpectedNull. A missing key is handled after the
        // loop.
        0 -> locationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "location_id", "location_id", reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        2 -> numberOfFiles = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "number_of_files", "number_of_files", reader)
      }
    }
    reader.endObject()
    // None of the three fields has a default, so each absent key ends parsing through Util.missingProperty.
    return CreateReportRequestJson(
        location_id = locationId ?: throw Util.missingProperty("location_id", "location_id", reader),
        description = description ?: throw Util.missingProperty("description", "description", reader),
        number_of_files = numberOfFiles ?: throw Util.missingProperty("number_of_files",
            "number_of_files", reader)
    )
  }

  /**
   * Output order is always location_id, description, number_of_files, whatever order the keys had
   * when they were read.
   */
  override fun toJson(writer: JsonWriter, value_: CreateReportRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location_id")
    stringAdapter.toJson(writer, value_.location_id)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("number_of_files")
    intAdapter.toJson(writer, value_.number_of_files)
    writer.endObject()
  }

  /**
   * 45 is the exact length: 21 characters for the prefix, 23 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CreateReportRequestJson").append(')')
    }
}
