/*
 * Reads and writes GetTutorialConfigJson, whose single tutorials array is handed to a
 * List<TutorialConfigJson> adapter that Moshi builds from a parameterized type and that parses
 * each element with the adapter Moshi resolves for TutorialConfigJson. Unlike the entity's fields,
 * tutorials is mandatory: an explicit null and an absent key both raise an error. Unknown keys are
 * skipped.
 */
package com.mitanix.feature_tutorial.data.json.response

import com.mitanix.feature_tutorial.data.json.entity.TutorialConfigJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetTutorialConfigJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetTutorialConfigJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tutorials")

    /**
     * Types.newParameterizedType keeps the element type, which a raw List class would lose.
     */
    private val tutorialsAdapter: JsonAdapter<List<TutorialConfigJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TutorialConfigJson::class.java),
        emptySet(), "tutorials")

    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GetTutorialConfigJson").append(')')
    }

    public override fun fromJson(reader: JsonReader): GetTutorialConfigJson {
        var tutorials: List<TutorialConfigJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once, naming the field and the reader's path.
                0 -> tutorials = tutorialsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tutorials", "tutorials", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetTutorialConfigJson(
            tutorials = tutorials ?: throw Util.missingProperty("tutorials", "tutorials", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: GetTutorialConfigJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tutorials")
        tutorialsAdapter.toJson(writer, value.tutorials)
        writer.endObject()
    }
}
