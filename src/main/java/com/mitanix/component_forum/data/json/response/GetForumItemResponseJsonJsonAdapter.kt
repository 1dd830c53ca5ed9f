/*
 * Converts GetForumItemResponseJson to and from JSON with four optional keys, each handled by its
 * own nested adapter from Moshi. fromJson records in a bit mask which keys were present. If all
 * four were seen it calls the primary constructor; otherwise it calls the Kotlin default-arguments
 * constructor, found by reflection, so missing properties take their declared defaults. That
 * reflective constructor is looked up on first need and kept in a volatile field that later calls
 * share. Unknown keys are skipped and no key is required.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.NewsJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetForumItemResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetForumItemResponseJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("forum_market",
            "offer", "news", "forum_post")

    private val marketAdapter: JsonAdapter<MarketJson?> =
        moshi.adapter(MarketJson::class.java, emptySet(), "forum_market")

    private val offerAdapter: JsonAdapter<SpecialOfferJson?> =
        moshi.adapter(SpecialOfferJson::class.java, emptySet(), "offer")

    private val newsAdapter: JsonAdapter<NewsJson?> =
        moshi.adapter(NewsJson::class.java, emptySet(), "news")

    private val postAdapter: JsonAdapter<PostJson?> =
        moshi.adapter(PostJson::class.java, emptySet(), "forum_post")

    /**
     * Filled lazily in fromJson; it is volatile so that a constructor stored by one thread is
     * visible to the others.
     */
    @Volatile
    private var constructorCache: Constructor<GetForumItemResponseJson>? = null

    override fun toJson(writer: JsonWriter, value_: GetForumItemResponseJson?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("forum_market")
        marketAdapter.toJson(writer, value_.forum_market)
        writer.name("offer")
        offerAdapter.toJson(writer, value_.offer)
        writer.name("news")
        newsAdapter.toJson(writer, value_.news)
        writer.name("forum_post")
        postAdapter.toJson(writer, value_.forum_post)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetForumItemResponseJson {
        var forum_market: MarketJson? = null
        var offer: SpecialOfferJson? = null
        var news: NewsJson? = null
        var forum_post: PostJson? = null
        // A cleared bit marks a property that was read; set bits fall back to defaults.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    forum_market =
                        marketAdapter.fromJson(reader)
                    // A key present with a JSON null still clears its bit, so null is passed
                    // through as read rather than replaced by the default.
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    offer =
                        offerAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    news =
                        newsAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    forum_post =
                        postAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing all four low bits of -1 gives 0xfffffff0. If only news is read, the mask is
        // 0xfffffffb, so the reflective path runs, and the set bits 0, 1 and 3 make forum_market,
        // offer and forum_post use their defaults.
        if (mask == 0xfffffff0.toInt()) {
            return GetForumItemResponseJson(
                forum_market = forum_market,
                offer = offer,
                news = news,
                forum_post = forum_post
            )
        }
        val localConstructor: Constructor<GetForumItemResponseJson>? = constructorCache
        val localConstructor_ = localConstructor
            ?: GetForumItemResponseJson::class.java.getDeclaredConstructor(MarketJson::class.java, SpecialOfferJson::class.java, NewsJson::class.java, PostJson::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorCache = it }
        // The two trailing arguments are the mask, which tells the default constructor which
        // parameters to replace, and null for the DefaultConstructorMarker slot.
        return localConstructor_.newInstance(
            forum_market,
            offer,
            news,
            forum_post,
            mask, null
        )
    }

    /**
     * Capacity 46 matches the result length: 21 prefix characters, 24 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = StringBuilder(46)
        .append("GeneratedJsonAdapter(").append("GetForumItemResponseJson")
        .append(')')
        .toString()
}
