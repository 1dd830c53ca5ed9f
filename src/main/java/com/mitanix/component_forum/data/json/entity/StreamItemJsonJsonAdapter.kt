/*
 * Converts one stream entry between JSON and StreamItemJson using Moshi. fromJson reads the
 * object's keys once and matches each key against the options table. It sends each value to the
 * adapter for that field, then builds the item after the closing brace. toJson writes the same
 * seven keys in a fixed order through the same adapters. Each field adapter is fetched from the
 * Moshi instance once, at construction, and reused on every call.
 */
package com.mitanix.component_forum.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StreamItemJsonJsonAdapter(moshi: Moshi) : JsonAdapter<StreamItemJson>() {
    /**
     * selectName returns a key's position in this list, so this order must match branches 0 to 6
     * in fromJson; any key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "datetime_label",
        "news", "forum_market", "offer", "forum_post")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "id")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val datetimeLabelAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "datetime_label")

    private val newsAdapter: JsonAdapter<NewsJson?> = moshi.adapter(NewsJson::class.java,
        emptySet(), "news")

    private val forumMarketAdapter: JsonAdapter<MarketJson?> = moshi.adapter(MarketJson::class.java,
        emptySet(), "forum_market")

    private val offerAdapter: JsonAdapter<SpecialOfferJson?> = moshi.adapter(SpecialOfferJson::class.java,
        emptySet(), "offer")

    private val forumPostAdapter: JsonAdapter<PostJson?> = moshi.adapter(PostJson::class.java,
        emptySet(), "forum_post")

    /**
     * Each local stays null until its key is seen, and a repeated key overwrites the earlier
     * value. Example: {"id":5,"type":"news","news":{...},"x":1} gives id 5, type "news" and a
     * NewsJson, leaves the other four fields null, and skips "x".
     */
    override fun fromJson(reader: JsonReader): StreamItemJson {
        var id: Long? = null
        var type: String? = null
        var datetime_label: String? = null
        var news: NewsJson? = null
        var forum_market: MarketJson? = null
        var offer: SpecialOfferJson? = null
        var forum_post: PostJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id and type reject an explicit JSON null here, while reading, before the object
                // ends.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                2 -> datetime_label = datetimeLabelAdapter.fromJson(reader)
                3 -> news = newsAdapter.fromJson(reader)
                4 -> forum_market = forumMarketAdapter.fromJson(reader)
                5 -> offer = offerAdapter.fromJson(reader)
                6 -> forum_post = forumPostAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only id and type are required. If either key never appeared, missingProperty throws,
        // while the five nullable fields simply stay null.
        return StreamItemJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                datetime_label = datetime_label,
                news = news,
                forum_market = forum_market,
                offer = offer,
                forum_post = forum_post
        )
    }

    /**
     * Every key is written even when its value is null; nullable fields are handed to their
     * adapters as null.
     */
    override fun toJson(writer: JsonWriter, value_: StreamItemJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("datetime_label")
        datetimeLabelAdapter.toJson(writer, value_.datetime_label)
        writer.name("news")
        newsAdapter.toJson(writer, value_.news)
        writer.name("forum_market")
        forumMarketAdapter.toJson(writer, value_.forum_market)
        writer.name("offer")
        offerAdapter.toJson(writer, value_.offer)
        writer.name("forum_post")
        forumPostAdapter.toJson(writer, value_.forum_post)
        writer.endObject()
    }

    /**
     * A capacity of 36 is the exact length: 21 for the prefix, 14 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(")
        append("StreamItemJson")
        append(')')
    }
}
