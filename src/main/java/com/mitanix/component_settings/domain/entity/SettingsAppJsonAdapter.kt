/*
 * Converts SettingsApp to and from a JSON object with the single key minimalAndroidVersion, read
 * and written as a nullable string. fromJson skips every other key and returns an instance whose
 * version is null when the key is missing or null; toJson always writes the key.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SettingsAppJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SettingsApp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minimalAndroidVersion")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "minimalAndroidVersion")

  /**
   * 33 is the exact length of the result: 21 prefix characters, 11 of the class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SettingsApp").append(')')
  }

  override fun fromJson(reader: JsonReader): SettingsApp {
    var minimalAndroidVersion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> minimalAndroidVersion = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SettingsApp(
        minimalAndroidVersion = minimalAndroidVersion
    )
  }

  override fun toJson(writer: JsonWriter, value_: SettingsApp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minimalAndroidVersion")
    nullableStringAdapter.toJson(writer, value_.minimalAndroidVersion)
    writer.endObject()
  }
}
