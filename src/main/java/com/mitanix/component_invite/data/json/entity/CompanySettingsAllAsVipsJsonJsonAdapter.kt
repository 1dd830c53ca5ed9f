/*
 * Reads and writes CompanySettingsAllAsVipsJson with Moshi: fromJson matches each name against
 * options and hands the value to the adapter for its type, and toJson writes the three fields in a
 * fixed order. Every field is nullable and has no default, so absent fields simply stay null.
 */
package com.mitanix.component_invite.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CompanySettingsAllAsVipsJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompanySettingsAllAsVipsJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("module", "key", "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "module")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "value")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("CompanySettingsAllAsVipsJson").append(')')
  }

  override fun fromJson(reader: JsonReader): CompanySettingsAllAsVipsJson {
    var module: String? = null
    var key: String? = null
    var value: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of the name in options (0 module, 1 key, 2 value) or -1 for any
      // other name; a repeated name overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> module = nullableStringAdapter.fromJson(reader)
        1 -> key = nullableStringAdapter.fromJson(reader)
        2 -> value = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is required here, so even an empty object yields a settings value with all three
    // fields null.
    return CompanySettingsAllAsVipsJson(
        module = module,
        key = key,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value_: CompanySettingsAllAsVipsJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("module")
    nullableStringAdapter.toJson(writer, value_.module)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("value")
    nullableBooleanAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
