/*
 * Reads and writes GetEventItemResponseJson as a JSON object with one required key, event, and
 * hands the nested object to the EventJson adapter. Unknown keys are skipped. The wrapper is built
 * only after the whole object has been consumed.
 */
package com.mitanix.component_event.data.json.response

import com.mitanix.component_event.data.json.entity.EventJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetEventItemResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetEventItemResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("event")

    private val eventAdapter: JsonAdapter<EventJson> = moshi.adapter(EventJson::class.java,
	      emptySet(), "event")

    override fun fromJson(reader: JsonReader): GetEventItemResponseJson {
        var event: EventJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null event fails at once; if the key repeats, the last value wins.
                0 -> event = eventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
	                  reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent event key is reported only here, after endObject, since keys may arrive in any
        // order.
        return GetEventItemResponseJson(
            event = event ?: throw Util.missingProperty("event", "event", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetEventItemResponseJson?) {
        // A null value is rejected rather than written as JSON null; wrap the adapter with
        // nullSafe() to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        eventAdapter.toJson(writer, value_.event)
        writer.endObject()
    }

    /**
     * 46 is the exact result length: 21 for the prefix, 24 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
			append("GeneratedJsonAdapter(").append("GetEventItemResponseJson").append(')')
		}
}
