/*
 * Converts GetLicensePlatesResponseJson to and from a JSON object with a single license_plates
 * array, handing each element to the adapter Moshi supplies for List<LicensePlateJson>. The list
 * is optional: a missing key, or {} as input, produces a response whose license_plates is null,
 * and no null check is made on the value read from the list adapter.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GetLicensePlatesResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetLicensePlatesResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("license_plates")

  /**
   * Types.newParameterizedType builds the List<LicensePlateJson> type at runtime, since a class
   * literal alone cannot carry the element type.
   */
  private val licensePlatesAdapter: JsonAdapter<List<LicensePlateJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      LicensePlateJson::class.java), emptySet(), "license_plates")

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("GetLicensePlatesResponseJson").append(')') }

  public override fun fromJson(reader: JsonReader): GetLicensePlatesResponseJson {
    var license_plates: List<LicensePlateJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> license_plates = licensePlatesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetLicensePlatesResponseJson(license_plates)
  }

  public override fun toJson(writer: JsonWriter, value_: GetLicensePlatesResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // When license_plates is null, whether the key is written with null or dropped follows the
    // writer's serializeNulls setting.
    writer.name("license_plates")
    licensePlatesAdapter.toJson(writer, value_.license_plates)
    writer.endObject()
  }
}
