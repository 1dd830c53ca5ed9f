/*
 * Reads and writes SitePartnerJson as a JSON object with four optional string keys. A single
 * String adapter from Moshi serves all four fields, since they share the same nullable type.
 * fromJson never fails on a missing or null key, and any field it does not see stays null. toJson
 * always emits all four names in a fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SitePartnerJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SitePartnerJson>() {
  /**
   * Positions 0 to 3 map to the when branches in fromJson; reordering this list without reordering
   * them would put values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("darkLogo", "lightLogo", "name",
      "url")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "darkLogo")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SitePartnerJson").append(')') }

  override fun fromJson(reader: JsonReader): SitePartnerJson {
    var darkLogo: String? = null
    var lightLogo: String? = null
    var name: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key is repeated, the later value overwrites the earlier one.
        0 -> darkLogo = stringAdapter.fromJson(reader)
        1 -> lightLogo = stringAdapter.fromJson(reader)
        2 -> name = stringAdapter.fromJson(reader)
        3 -> url = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SitePartnerJson(
        darkLogo = darkLogo,
        lightLogo = lightLogo,
        name = name,
        url = url
    )
  }

  override fun toJson(writer: JsonWriter, value_: SitePartnerJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("darkLogo")
    stringAdapter.toJson(writer, value_.darkLogo)
    writer.name("lightLogo")
    stringAdapter.toJson(writer, value_.lightLogo)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
