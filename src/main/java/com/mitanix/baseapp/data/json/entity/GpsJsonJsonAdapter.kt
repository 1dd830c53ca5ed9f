/*
 * Reads and writes GpsJson as an object with lat and lng, both through one adapter for boxed
 * Double. Neither key is required: a missing key or a JSON null leaves that coordinate null, and
 * unknown keys are skipped.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GpsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GpsJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  /**
   * javaObjectType requests java.lang.Double rather than the primitive, so the adapter can carry
   * null.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "lat")

  override fun fromJson(reader: JsonReader): GpsJson {
    var lat: Double? = null
    var lng: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> lat = doubleAdapter.fromJson(reader)
        1 -> lng = doubleAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GpsJson(
        lat = lat,
        lng = lng
    )
  }

  override fun toJson(writer: JsonWriter, value_: GpsJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are written every time, null values included, through the same adapter.
    writer.beginObject()
    writer.name("lat")
    this.doubleAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    this.doubleAdapter.toJson(writer, value_.lng)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("GpsJson").append(')') }
}
