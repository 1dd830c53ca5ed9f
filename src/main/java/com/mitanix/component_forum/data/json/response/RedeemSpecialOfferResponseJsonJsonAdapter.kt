/*
 * Reads and writes RedeemSpecialOfferResponseJson as a JSON object with the single key "offer",
 * passing the nested value to the SpecialOfferJson adapter obtained from the given Moshi. Other
 * keys are skipped while reading. A missing or null "offer" fails, because the field cannot be
 * null.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [RedeemSpecialOfferResponseJson].
 */
class RedeemSpecialOfferResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<RedeemSpecialOfferResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("offer")
    private val offerAdapter: JsonAdapter<SpecialOfferJson> =
        moshi.adapter(SpecialOfferJson::class.java, emptySet(), "offer")

    override fun toString(): String =
        "GeneratedJsonAdapter(RedeemSpecialOfferResponseJson)"

    override fun fromJson(reader: JsonReader): RedeemSpecialOfferResponseJson {
        reader.beginObject()
        var _values_0: SpecialOfferJson? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under "offer" fails here, while an absent key is reported later,
                    // when the result is built.
                    _values_0 = offerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "offer",
                        "offer",
                        reader
                    )
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RedeemSpecialOfferResponseJson(
            offer = _values_0 ?: throw Util.missingProperty("offer", "offer", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RedeemSpecialOfferResponseJson?) {
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("offer")
        // The nested JSON shape is whatever the adapter resolved for SpecialOfferJson writes.
        offerAdapter.toJson(writer, value_.offer)
        writer.endObject()
    }

}
