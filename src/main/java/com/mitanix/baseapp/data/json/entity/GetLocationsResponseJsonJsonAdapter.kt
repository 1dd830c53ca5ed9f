/*
 * Reads and writes GetLocationsResponseJson as an object with a locations array and a paging
 * object, each handled by an adapter taken from the supplied Moshi. Both properties are required
 * and neither has a default, so reading needs no mask or reflection. It collects the two values
 * and calls the constructor once the object closes.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetLocationsResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetLocationsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locations", "paging")

  /**
   * The parameterized List<LocationJson> type lets Moshi supply an adapter that converts each
   * array element as a LocationJson.
   */
  private val locationsAdapter: JsonAdapter<List<LocationJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationJson::class.java),
      emptySet(), "locations")

  private val pagingAdapter: JsonAdapter<PagingJson> =
      moshi.adapter(PagingJson::class.java, emptySet(), "paging")

  override fun fromJson(reader: JsonReader): GetLocationsResponseJson {
    var locations: List<LocationJson>? = null
    var paging: PagingJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws at once, but an absent key is only caught after endObject, when
        // the constructor arguments are checked.
        0 -> locations = locationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations",
            "locations", reader)

        1 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging",
            "paging", reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetLocationsResponseJson(
        locations = locations ?: throw Util.missingProperty("locations", "locations", reader),
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetLocationsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locations")
    this.locationsAdapter.toJson(writer, value_.locations)
    writer.name("paging")
    this.pagingAdapter.toJson(writer, value_.paging)
    writer.endObject()
  }

  /**
   * A capacity of 46 is 21 characters of prefix, 24 of class name and 1 for the bracket.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GetLocationsResponseJson").append(')') }
}
