/*
 * Reads and writes CreateForumItemRequestJson, whose two fields both have defaults. fromJson
 * records in a bit mask which keys appeared. If both appeared, it calls the plain constructor.
 * Otherwise it calls the Kotlin default-argument constructor, found by reflection and cached in
 * constructorCache. toJson always writes both keys.
 */
package com.mitanix.component_forum.data.json.request

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateForumItemRequestJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CreateForumItemRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("forum_post", "forum_market")

    private val forumPostAdapter: JsonAdapter<PostJson?> = moshi.adapter(PostJson::class.java,
            emptySet(), "forum_post")

    private val forumMarketAdapter: JsonAdapter<MarketJson?> = moshi.adapter(MarketJson::class.java,
            emptySet(), "forum_market")

    @Volatile
    private var constructorCache: Constructor<CreateForumItemRequestJson>? = null

    override fun fromJson(reader: JsonReader): CreateForumItemRequestJson {
        var forum_post: PostJson? = null
        var forum_market: MarketJson? = null
        // Starts with every bit set. Bit 0 clears when forum_post is read and bit 1 clears when
        // forum_market is read, even if the value was JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    forum_post = forumPostAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    forum_market = forumMarketAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits clear means both keys appeared: -1 and 0xfffffffe and 0xfffffffd gives
        // 0xfffffffc, so no defaults are needed.
        if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return CreateForumItemRequestJson(
                    forum_post = forum_post as PostJson?,
                    forum_market = forum_market as MarketJson?
            )
        } else {
            // Set bits tell the constructor which parameters take their defaults. Example: if only
            // forum_post appeared, mask0 stays 0xfffffffe, so bit 1 is set and forum_market gets
            // its default null. The trailing null fills the marker parameter.
            val localConstructor: Constructor<CreateForumItemRequestJson> = this.constructorCache ?:
                    CreateForumItemRequestJson::class.java.getDeclaredConstructor(PostJson::class.java,
                            MarketJson::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
            return localConstructor.newInstance(
                    forum_post,
                    forum_market,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CreateForumItemRequestJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forum_post")
        forumPostAdapter.toJson(writer, value_.forum_post)
        writer.name("forum_market")
        forumMarketAdapter.toJson(writer, value_.forum_market)
        writer.endObject()
    }

    /**
     * 48 is the exact length: 21 for the prefix, 26 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(")
        append("CreateForumItemRequestJson")
        append(')')
    }
}
