/*
 * Converts GetLocationListResponseJson to and from a JSON object with a paging object and a
 * locations array, each handled by an adapter obtained from Moshi at construction. Reading fills
 * nullable locals in one pass over the keys, in any order, and builds the response only after
 * endObject, so every key is seen before either field is checked.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetLocationListResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetLocationListResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "locations")

  private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
      emptySet(), "paging")

  private val locationsAdapter: JsonAdapter<List<LocationJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationJson::class.java),
      emptySet(), "locations")

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("GetLocationListResponseJson").append(')') }

  public override fun fromJson(reader: JsonReader): GetLocationListResponseJson {
    var paging: PagingJson? = null
    var locations: List<LocationJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for paging or locations fails at once; a key that never appears fails
        // after the loop instead.
        0 -> paging = pagingAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paging", "paging", reader)
        1 -> locations = locationsAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("locations", "locations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so input with neither key reports paging as the missing
    // property.
    return GetLocationListResponseJson(
        paging ?: throw Util.missingProperty("paging", "paging", reader),
        locations ?: throw Util.missingProperty("locations", "locations", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetLocationListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in a fixed order, paging first, whatever order they were read in.
    writer.name("paging")
    pagingAdapter.toJson(writer, value_.paging)
    writer.name("locations")
    locationsAdapter.toJson(writer, value_.locations)
    writer.endObject()
  }
}
