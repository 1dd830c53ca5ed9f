/*
 * Converts GetGuideDetailResponseJson to and from a JSON object with a single guide key, and
 * delegates the nested value to the GuideJson adapter. Reading skips unknown names and throws if
 * guide is null or missing, so a returned instance always holds a guide.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.component_about.data.json.entity.GuideJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GetGuideDetailResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetGuideDetailResponseJson>() {
    /**
     * Index 0 selects the guide key; any other name yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("guide")

    private val guideAdapter: JsonAdapter<GuideJson> = moshi.adapter(GuideJson::class.java,
            emptySet(), "guide")

    override fun toJson(writer: JsonWriter, value_: GetGuideDetailResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("guide")
        guideAdapter.toJson(writer, value_.guide)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetGuideDetailResponseJson {
        var guide: GuideJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // This check catches an explicit null. The check after endObject catches a key
                    // that was never present.
                    guide = guideAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guide",
                            "guide", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetGuideDetailResponseJson(
            guide = guide ?: throw Util.missingProperty("guide", "guide", reader),
        )
    }

    /**
     * The capacity 48 is the 21-character prefix plus the 26-character class name plus the closing
     * parenthesis, so the builder never has to grow.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("GetGuideDetailResponseJson").append(')')
    }
}
