/*
 * Reads and writes GetEventListResponseJson as a JSON object with two required keys, paging and
 * events, each handed to its own delegate adapter. Values are collected in locals until the object
 * ends, so the keys may appear in either order and unknown keys are skipped. Both keys must be
 * present and non-null, or reading fails.
 */
package com.mitanix.component_event.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_event.data.json.entity.EventJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetEventListResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetEventListResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "events")

    private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
	      emptySet(), "paging")

    /**
     * The parameterized List<EventJson> type makes Moshi read each array element with the
     * EventJson adapter rather than as a raw map.
     */
    private val eventsAdapter: JsonAdapter<List<EventJson>> =
	      moshi.adapter(Types.newParameterizedType(List::class.java, EventJson::class.java), emptySet(),
	      "events")

    override fun fromJson(reader: JsonReader): GetEventListResponseJson {
        var paging: PagingJson? = null
        var events: List<EventJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key throws at once, before the missing-key checks run.
                0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging",
	                  "paging", reader)
                1 -> events = eventsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events",
	                  "events", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so when both keys are missing the error names paging.
        return GetEventListResponseJson(
            paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
            events = events ?: throw Util.missingProperty("events", "events", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetEventListResponseJson?) {
        // A null value is rejected rather than written as JSON null; wrap the adapter with
        // nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value_.paging)
        writer.name("events")
        eventsAdapter.toJson(writer, value_.events)
        writer.endObject()
    }

    /**
     * 46 is the exact result length: 21 for the prefix, 24 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
			append("GeneratedJsonAdapter(").append("GetEventListResponseJson").append(')')
		}
}
