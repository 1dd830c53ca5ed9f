/*
 * Converts GetNeighboursListResponseJson to and from JSON, delegating paging and the location list
 * to adapters looked up from Moshi once, when it is constructed. A read makes one pass over the
 * object and dispatches on each key's index in the options table. Later duplicates overwrite
 * earlier values, and unknown names are skipped with their values. Both fields must have appeared
 * by the closing brace. A write emits paging and then locations, and it throws on a null root.
 */
package com.mitanix.component_neighbours.data.json.response

import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class GetNeighboursListResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetNeighboursListResponseJson>() {
  /**
   * Index 0 maps to paging, 1 to locations and -1 to every other key, and the when branches rely
   * on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "locations")

  private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
      emptySet(), "paging")

  private val locationsAdapter: JsonAdapter<List<LocationJson>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationJson::class.java),
      emptySet(), "locations")

  /**
   * The capacity of 51 is the exact length: a 21-character prefix, the 29-character class name and
   * one parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("GetNeighboursListResponseJson").append(')') }

  override fun fromJson(reader: JsonReader): GetNeighboursListResponseJson {
    var paging: PagingJson? = null
    var locations: List<LocationJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging",
            "paging", reader)
        // A null locations value fails at once, while an absent key is only detected after the
        // object ends.
        1 -> locations = locationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations",
            "locations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty array is accepted as an empty list, and only absence or null is rejected.
    return GetNeighboursListResponseJson(
        paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        locations = locations ?: throw Util.missingProperty("locations", "locations", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetNeighboursListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    pagingAdapter.toJson(writer, value_.paging)
    writer.name("locations")
    locationsAdapter.toJson(writer, value_.locations)
    writer.endObject()
  }
}
