/*
 * Reads and writes MarkMarketAsEndedResponseJson as a JSON object whose only recognized key is
 * "forum_market", passing the nested value to a MarketJson adapter taken from the given Moshi.
 * Unknown keys are skipped. The result is built after endObject and fails if the key was absent or
 * held null.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [MarkMarketAsEndedResponseJson].
 */
class MarkMarketAsEndedResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<MarkMarketAsEndedResponseJson>() {
    /**
     * selectName returns 0 for "forum_market", the single entry, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forum_market")
    private val forumMarketAdapter: JsonAdapter<MarketJson> =
        moshi.adapter(MarketJson::class.java, emptySet(), "forum_market")

    override fun toString(): String =
        "GeneratedJsonAdapter(MarkMarketAsEndedResponseJson)"

    override fun fromJson(reader: JsonReader): MarkMarketAsEndedResponseJson {
        reader.beginObject()
        var _values_0: MarketJson? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected here, separately from a missing key, which
                    // is only caught when the result is built.
                    _values_0 = forumMarketAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "forum_market",
                        "forum_market",
                        reader
                    )
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "forum_market" appears twice, the later value has already overwritten the earlier one
        // by this point.
        return MarkMarketAsEndedResponseJson(
            forum_market = _values_0 ?: throw Util.missingProperty(
                "forum_market",
                "forum_market", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: MarkMarketAsEndedResponseJson?) {
        // A null value throws instead of producing JSON null.
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("forum_market")
        forumMarketAdapter.toJson(writer, value_.forum_market)
        writer.endObject()
    }

}
