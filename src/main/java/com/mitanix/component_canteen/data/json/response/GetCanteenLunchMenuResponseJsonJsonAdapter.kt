/*
 * Converts GetCanteenLunchMenuResponseJson to and from a JSON object whose one known key,
 * "lunch_menus", holds a list handled by a Moshi list adapter for LunchMenuJson. The single field
 * has no default, so fromJson builds the object with its constructor directly, and it skips any
 * other key.
 */
package com.mitanix.component_canteen.data.json.response

import com.mitanix.component_canteen.data.json.entity.LunchMenuJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetCanteenLunchMenuResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetCanteenLunchMenuResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("lunch_menus")

    private val lunchMenusAdapter: JsonAdapter<List<LunchMenuJson>> =
            moshi.adapter<List<LunchMenuJson>>(Types.newParameterizedType(List::class.java, LunchMenuJson::class.java),
            emptySet(), "lunch_menus")

    /**
     * Writes the single key even when the list is empty, which produces {"lunch_menus":[]}.
     */
    override fun toJson(writer: JsonWriter, value_: GetCanteenLunchMenuResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lunch_menus")
        lunchMenusAdapter.toJson(writer, value_.lunch_menus)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetCanteenLunchMenuResponseJson {
        var lunch_menus: List<LunchMenuJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null list is rejected right away; a missing key is caught after the
                    // loop.
                    lunch_menus = lunchMenusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lunch_menus", "lunch_menus", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys may repeat; the last lunch_menus value read wins.
        return GetCanteenLunchMenuResponseJson(
            lunch_menus = lunch_menus ?: throw Util.missingProperty("lunch_menus", "lunch_menus", reader)
        )
    }

    /**
     * 53 is the exact result length: 21 for the prefix, 31 for the name and 1 for ')'.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("GetCanteenLunchMenuResponseJson").append(')')
    }
}
