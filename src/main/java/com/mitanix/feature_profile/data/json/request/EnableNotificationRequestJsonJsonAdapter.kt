/*
 * Moshi adapter for EnableNotificationRequestJson. Reading scans the object for the enabled key
 * and skips every other key. Reading fails if enabled is null or never appears, so false is never
 * assumed as a default. Writing emits the single enabled key and rejects a null request.
 */
package com.mitanix.feature_profile.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class EnableNotificationRequestJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EnableNotificationRequestJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  /**
   * The primitive boolean type matches the non-null enabled property.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enabled")

  public override fun fromJson(reader: JsonReader): EnableNotificationRequestJson {
    // The boxed local stays null until enabled is read, which lets a missing key be told apart
    // from an explicit false.
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for enabled throws here, before the object is closed.
        0 -> enabled = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("enabled", "enabled", reader)
        -1 -> {
          // Unknown name; skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EnableNotificationRequestJson(
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EnableNotificationRequestJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("EnableNotificationRequestJson").append(')')
    }
}
