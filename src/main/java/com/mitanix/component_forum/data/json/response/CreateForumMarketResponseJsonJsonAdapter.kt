/*
 * Turns a JSON object with the single key "forum_market" into CreateForumMarketResponseJson and
 * back. MarketJson parsing and writing are delegated to an adapter that Moshi supplies at
 * construction. fromJson consumes the whole object, from beginObject to endObject, so the caller's
 * reader is left just past it.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateForumMarketResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateForumMarketResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forum_market")

  /**
   * emptySet() means no qualifier annotation is applied when Moshi looks up the MarketJson
   * adapter.
   */
  private val marketJsonAdapter: JsonAdapter<MarketJson> = moshi.adapter(MarketJson::class.java,
      emptySet(), "forum_market")

  public override fun fromJson(reader: JsonReader): CreateForumMarketResponseJson {
    var forum_market: MarketJson? = null
    reader.beginObject()
    loop@ while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Extra keys in the response are tolerated and discarded, so new server fields do not
          // break parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> forum_market = marketJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "forum_market", "forum_market", reader)
      }
    }
    reader.endObject()
    // Throws missingProperty when the key was never seen, so the non-null constructor parameter is
    // always satisfied.
    return CreateForumMarketResponseJson(
        forum_market = forum_market ?: throw Util.missingProperty("forum_market",
            "forum_market", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CreateForumMarketResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum_market")
    marketJsonAdapter.toJson(writer, value_.forum_market)
    writer.endObject()
  }

  /**
   * 51 = 21 prefix characters + 29 for "CreateForumMarketResponseJson" + 1 for ')'.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("CreateForumMarketResponseJson").append(')') }
}
