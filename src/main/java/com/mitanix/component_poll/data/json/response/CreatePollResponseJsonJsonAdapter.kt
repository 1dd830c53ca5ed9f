/*
 * Converts CreatePollResponseJson to and from JSON with Moshi's streaming reader and writer. The
 * nested poll value goes to a PollJson adapter, which is fetched once from the Moshi instance when
 * this adapter is built.
 */
package com.mitanix.component_poll.data.json.response

import com.mitanix.component_poll.data.json.entity.PollJson
import com.squareup.moshi.Moshi

class CreatePollResponseJsonJsonAdapter(moshi: Moshi) :
        com.squareup.moshi.JsonAdapter<CreatePollResponseJson>() {
    /**
     * Lets selectName report 0 for the poll key and -1 for any other name.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
            com.squareup.moshi.JsonReader.Options.of("poll")

    private val pollJsonAdapter: com.squareup.moshi.JsonAdapter<PollJson> =
            moshi.adapter<PollJson>(PollJson::class.java, emptySet(), "poll")

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: CreatePollResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("poll")
        pollJsonAdapter.toJson(writer, value_.poll)
        writer.endObject()
    }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): CreatePollResponseJson {
        var poll: PollJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails at once, and a repeated poll key overwrites the earlier value.
                0 -> poll = pollJsonAdapter.fromJson(reader) ?:
                        throw com.squareup.moshi.internal.Util.unexpectedNull("poll", "poll",
                                reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If poll is still null after the loop, the key never appeared, and this is reported as a
        // missing property.
        return CreatePollResponseJson(
                poll = poll ?: throw com.squareup.moshi.internal.Util.missingProperty("poll",
                        "poll", reader)
        )
    }

    override fun toString(): String {
        // 44 is only the builder's starting capacity for this fixed label.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("CreatePollResponseJson").append(')')
        }
    }
}
