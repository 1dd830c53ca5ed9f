/*
 * Moshi adapter for EnablePreCallElevatorsRequestJson. Reading keeps the value of the
 * precall_elevators key, skips every other key, and requires a non-null value to be present.
 * Writing emits that one key. The same snake-case string names the JSON key, the Kotlin property
 * and both error labels.
 */
package com.mitanix.feature_profile.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class EnablePreCallElevatorsRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnablePreCallElevatorsRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("precall_elevators")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "precall_elevators")

  public override fun fromJson(reader: JsonReader): EnablePreCallElevatorsRequestJson {
    // The local uses camelCase, but the key and the constructor argument use the snake-case name.
    var precallElevators: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails immediately and does not fall back to false.
        0 -> precallElevators = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("precall_elevators", "precall_elevators", reader)
        -1 -> {
          // Unknown name; skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EnablePreCallElevatorsRequestJson(
        precall_elevators = precallElevators ?: throw
            Util.missingProperty("precall_elevators", "precall_elevators", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EnablePreCallElevatorsRequestJson?) {
    // A null request cannot be written here; callers must use a nullSafe wrapper to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("precall_elevators")
    booleanAdapter.toJson(writer, value_.precall_elevators)
    writer.endObject()
  }

  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("EnablePreCallElevatorsRequestJson").append(')')
    }
}
