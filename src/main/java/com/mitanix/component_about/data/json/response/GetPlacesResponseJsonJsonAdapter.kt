/*
 * Converts GetPlacesResponseJson to and from JSON through Moshi, reusing one list adapter created
 * in the constructor. fromJson scans the object, keeps the places array, skips any other member,
 * and builds the result only after endObject, so an absent or null places value throws rather than
 * yielding an empty list. toJson writes a one-member object and rejects a null value.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.component_about.data.json.entity.PlaceJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link GetPlacesResponseJson}.
 **/
class GetPlacesResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPlacesResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("places")

    private val placesAdapter: JsonAdapter<List<PlaceJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PlaceJson::class.java),
            emptySet(), "places")

    override fun fromJson(reader: JsonReader): GetPlacesResponseJson {
        var places: List<PlaceJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for places, the only option, and -1 for any other name, whose
            // value is then skipped.
            when (reader.selectName(options)) {
                0 -> places = placesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("places",
                        "places", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array is accepted and yields an empty list; only absence throws here.
        return GetPlacesResponseJson(
                places = places ?: throw Util.missingProperty("places", "places", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetPlacesResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("places")
        placesAdapter.toJson(writer, value_.places)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetPlacesResponseJson)"
}
