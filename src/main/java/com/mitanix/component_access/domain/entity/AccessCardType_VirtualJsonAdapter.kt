/*
 * Reads and writes AccessCardType.Virtual as a JSON object whose "cardFormatJson" value goes
 * through the CardFormatNewJson adapter obtained from Moshi. The field has no default, so there is
 * no mask or reflected constructor. fromJson fails on an explicit null or a missing field, and
 * toJson always writes it.
 */
package com.mitanix.component_access.domain.entity

import com.mitanix.component_access.domain.entity.AccessCardType.Virtual
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccessCardType_VirtualJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Virtual>() {
    /**
     * Only "cardFormatJson" maps to index 0; other keys give -1 and are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardFormatJson")

    private val cardFormatJsonAdapter: JsonAdapter<CardFormatNewJson> =
            moshi.adapter(CardFormatNewJson::class.java, emptySet(), "cardFormatJson")

    override fun toString(): String = "GeneratedJsonAdapter(AccessCardType.Virtual)"

    override fun fromJson(reader: JsonReader): Virtual {
        // Stays null until the key is read; if the key repeats, the last value wins.
        var cardFormatJson: CardFormatNewJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws unexpectedNull, so the field is never null once read.
                0 -> cardFormatJson =
                        cardFormatJsonAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("cardFormatJson", "cardFormatJson", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Still null here only if the key never appeared, which throws missingProperty.
        return Virtual(
            cardFormatJson ?: throw Util.missingProperty("cardFormatJson", "cardFormatJson", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Virtual?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardFormatJson")
        cardFormatJsonAdapter.toJson(writer, value.cardFormatJson)
        writer.endObject()
    }
}
