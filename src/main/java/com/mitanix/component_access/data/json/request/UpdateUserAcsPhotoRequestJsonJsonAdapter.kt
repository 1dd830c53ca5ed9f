/*
 * Converts UpdateUserAcsPhotoRequestJson to and from a JSON object whose only key read or written
 * is acs_image_id. fromJson walks the object, skipping each unknown name together with its value.
 * It returns only when acs_image_id held a non-null string. A null value or a missing key each
 * raise an error that names the field.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UpdateUserAcsPhotoRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateUserAcsPhotoRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("acs_image_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "acs_image_id")

  public override fun fromJson(reader: JsonReader): UpdateUserAcsPhotoRequestJson {
    var acs_image_id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          acs_image_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("acs_image_id",
              "acs_image_id", reader)
        }
        else -> {
          // The name and its value must both be skipped. Otherwise the reader would be left
          // partway through the pair when selectName runs again.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UpdateUserAcsPhotoRequestJson(
      acs_image_id = acs_image_id ?: throw Util.missingProperty("acs_image_id", "acs_image_id", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UpdateUserAcsPhotoRequestJson?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("acs_image_id")
    stringAdapter.toJson(writer, value_.acs_image_id)
    writer.endObject()
  }

  /**
   * The capacity matches the text exactly: 21 characters of prefix, 29 of class name and 1 closing
   * parenthesis make 51.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("UpdateUserAcsPhotoRequestJson")
      .append(')')
  }
}
