/*
 * Reads and writes EditForumMarketResponseJson as a JSON object with the single key
 * "forum_market". Its MarketJson value goes through an adapter obtained from Moshi at
 * construction. fromJson gathers the value while scanning keys and refuses both a missing key and
 * an explicit null, while toJson writes the object back with exactly that one key.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.MarketJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EditForumMarketResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditForumMarketResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forum_market")

  private val marketJsonAdapter: JsonAdapter<MarketJson> = moshi.adapter(MarketJson::class.java,
      emptySet(), "forum_market")

  public override fun fromJson(reader: JsonReader): EditForumMarketResponseJson {
    var forum_market: MarketJson? = null
    reader.beginObject()
    loop@ while (reader.hasNext()) {
      // For {"x": 1, "forum_market": {...}}, "x" gives -1 and is skipped, and "forum_market" gives
      // 0 and is parsed.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> forum_market = marketJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "forum_market", "forum_market", reader)
      }
    }
    reader.endObject()
    // A missing key throws missingProperty, which names "forum_market" in the error.
    return EditForumMarketResponseJson(
        forum_market = forum_market ?: throw Util.missingProperty("forum_market",
            "forum_market", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EditForumMarketResponseJson?) {
    // A null value_ throws immediately; nullSafe() wrapping is the way to emit JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forum_market")
    marketJsonAdapter.toJson(writer, value_.forum_market)
    writer.endObject()
  }

  /**
   * 49 = 21 prefix characters + 27 for "EditForumMarketResponseJson" + 1 for ')'.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("EditForumMarketResponseJson").append(')') }
}
