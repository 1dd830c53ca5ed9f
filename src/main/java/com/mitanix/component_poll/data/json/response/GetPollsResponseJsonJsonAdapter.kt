/*
 * Converts GetPollsResponseJson to and from JSON with Moshi's streaming reader and writer. The
 * polls array is handled by a List<PollJson> adapter, which relies on the PollJson adapter for
 * each element.
 */
package com.mitanix.component_poll.data.json.response

import com.mitanix.component_poll.data.json.entity.PollJson
import com.squareup.moshi.Moshi

class GetPollsResponseJsonJsonAdapter(moshi: Moshi) :
        com.squareup.moshi.JsonAdapter<GetPollsResponseJson>() {
    private val options: com.squareup.moshi.JsonReader.Options =
            com.squareup.moshi.JsonReader.Options.of("polls")

    /**
     * It is built from a parameterized List<PollJson> type so that Moshi knows the element type at
     * runtime, which a plain List class would lose.
     */
    private val listOfPollJsonAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<PollJson>> =
            moshi.adapter<kotlin.collections.List<PollJson>>(com.squareup.moshi.Types.newParameterizedType(List::class.java, PollJson::class.java), emptySet(), "polls")

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: GetPollsResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("polls")
        listOfPollJsonAdapter.toJson(writer, value_.polls)
        writer.endObject()
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): GetPollsResponseJson {
        var polls: kotlin.collections.List<PollJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null array fails here, while an empty array is accepted and gives an empty
                // list.
                0 -> polls = listOfPollJsonAdapter.fromJson(reader) ?:
                        throw com.squareup.moshi.internal.Util.unexpectedNull("polls", "polls",
                                reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Unknown keys were skipped, so only an absent polls key reaches missingProperty.
        return GetPollsResponseJson(
                polls = polls ?: throw com.squareup.moshi.internal.Util.missingProperty("polls",
                        "polls", reader)
        )
    }

    override fun toString(): String {
        // 42 is only the builder's starting capacity.
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("GetPollsResponseJson").append(')')
        }
    }
}
