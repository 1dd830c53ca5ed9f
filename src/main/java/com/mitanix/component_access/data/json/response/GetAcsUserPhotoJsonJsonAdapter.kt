/*
 * Reads and writes GetAcsUserPhotoJson as a JSON object whose single key "data" must hold a
 * non-null ImageJson. fromJson skips unknown keys and keeps the last "data" if the key repeats.
 * toJson writes the one key.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GetAcsUserPhotoJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetAcsUserPhotoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<ImageJson> = moshi.adapter(ImageJson::class.java,
      emptySet(), "data")

  public override fun fromJson(reader: JsonReader): GetAcsUserPhotoJson {
    var data: ImageJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "data": null fails here at once, naming the property data_ and the JSON key
        // data.
        0 -> {
          // data
          data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The throw is reached only when the object ended without any "data" key, as in {}.
    return GetAcsUserPhotoJson(
      data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetAcsUserPhotoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact length of the string built below.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GetAcsUserPhotoJson").append(')')
  }
}
