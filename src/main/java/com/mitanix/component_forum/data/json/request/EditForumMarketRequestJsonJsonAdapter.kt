/*
 * Reads and writes EditForumMarketRequestJson as an object with one forum_market key. The nested
 * value is passed to Moshi's MarketJson adapter.
 */
package com.mitanix.component_forum.data.json.request

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EditForumMarketRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<EditForumMarketRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("forum_market")

    private val forumMarketAdapter: JsonAdapter<MarketJson> = moshi.adapter(MarketJson::class.java,
            emptySet(), "forum_market")

    /**
     * Unknown keys are skipped, and a repeated key keeps the last value. A JSON null for
     * forum_market throws unexpectedNull while reading. A missing key throws missingProperty after
     * endObject, so the result always holds a market.
     */
    override fun fromJson(reader: JsonReader): EditForumMarketRequestJson {
        var forum_market: MarketJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> forum_market = forumMarketAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forum_market",
                        "forum_market", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EditForumMarketRequestJson(
                forum_market = forum_market ?: throw Util.missingProperty("forum_market", "forum_market",
                        reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; wrapping this adapter with nullSafe()
     * handles that case.
     */
    override fun toJson(writer: JsonWriter, value_: EditForumMarketRequestJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forum_market")
        forumMarketAdapter.toJson(writer, value_.forum_market)
        writer.endObject()
    }

    /**
     * 48 is the exact length: a 21-character prefix, a 26-character type name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(")
        append("EditForumMarketRequestJson")
        append(')')
    }
}
