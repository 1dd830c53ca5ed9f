/*
 * Reads and writes AgreementJson with Moshi. Each key's position in names is also its slot in the
 * values array, so parsing fills slots by the index selectName returns and builds the object from
 * them, and writing walks the same names in order.
 */
package com.mitanix.feature_auth.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AgreementJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AgreementJson>() {
    private val names = arrayOf("type", "name", "content", "popup_title", "popup_content", "warning_title", "warning_content")
    private val options = JsonReader.Options.of(*names)
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): AgreementJson {
        val values = arrayOfNulls<String>(names.size)
        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            // Unknown keys are skipped, so {"type":"terms","extra":1} yields type "terms" with
            // every other field null.
            if (index == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                values[index] = nullableStringAdapter.fromJson(reader)
                // An explicit null type fails here with unexpectedNull, and an absent type fails
                // later with missingProperty. A repeated key keeps its last value.
                if (index == 0 && values[0] == null) throw Util.unexpectedNull("type", "type", reader)
            }
        }
        reader.endObject()
        return AgreementJson(
            type = values[0] ?: throw Util.missingProperty("type", "type", reader),
            name = values[1],
            content = values[2],
            popup_title = values[3],
            popup_content = values[4],
            warning_title = values[5],
            warning_content = values[6],
        )
    }

    override fun toJson(writer: JsonWriter, value: AgreementJson?) {
        // A null agreement is refused; a caller that needs nulls wraps the adapter with nullSafe.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        val values = listOf(value.type, value.name, value.content, value.popup_title, value.popup_content, value.warning_title, value.warning_content)
        writer.beginObject()
        names.forEachIndexed { index, name ->
            writer.name(name)
            nullableStringAdapter.toJson(writer, values[index])
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AgreementJson)"
}
