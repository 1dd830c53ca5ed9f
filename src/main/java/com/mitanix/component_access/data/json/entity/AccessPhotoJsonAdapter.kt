/*
 * Converts AccessPhoto to and from a JSON object with the keys "approval" and "mode", passing each
 * value to a Moshi adapter that is looked up once when this adapter is built. Reading fills local
 * variables in whatever key order arrives, skips unknown keys, and builds the object at the end.
 * Writing always emits both keys, even when they are null.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AccessPhotoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccessPhoto>() {
  /**
   * Each key's position here is the index selectName returns, so the when branches below depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("approval", "mode")

  private val approvalAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "approval")

  private val modeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "mode")

  public override fun toJson(writer: JsonWriter, value_: AccessPhoto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("approval")
    approvalAdapter.toJson(writer, value_.approval)
    writer.name("mode")
    modeAdapter.toJson(writer, value_.mode)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): AccessPhoto {
    // A key missing from the input leaves its local null, so the result carries null for that
    // field.
    var approval: Boolean? = null
    var mode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> approval = approvalAdapter.fromJson(reader)
        1 -> mode = modeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccessPhoto(
        approval = approval,
        mode = mode
    )
  }

  public override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("AccessPhoto").append(')')
  }
}
