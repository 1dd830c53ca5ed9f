/*
 * Reads and writes TutorialConfig with Moshi, using the same key-matching loop as the JSON-layer
 * adapters. featureName is delegated to whatever adapter Moshi supplies for TutorialFeature and
 * may end up null, while enabled must be present and non-null, or parsing throws. Keys other than
 * featureName and enabled are skipped, so {"enabled":true,"x":1} gives TutorialConfig(null, true).
 */
package com.mitanix.feature_tutorial.domain.entity

import com.mitanix.component_settings.domain.entity.TutorialFeature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TutorialConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TutorialConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of("featureName", "enabled")

    private val featureNameAdapter: JsonAdapter<TutorialFeature?> =
        moshi.adapter(TutorialFeature::class.java, emptySet(),"featureName")

    /**
     * Primitive boolean type, matching the non-null enabled property.
     */
    private val enabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "enabled")

    /**
     * 36 is the exact length of the result: 21 + 14 + 1 characters.
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TutorialConfig").append(')')
    }

    public override fun fromJson(reader: JsonReader): TutorialConfig {
        var featureName: TutorialFeature? = null
        // Kept nullable, unlike the property, so an absent key can be detected before
        // construction.
        var enabled: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> featureName = featureNameAdapter.fromJson(reader)
                1 -> enabled = enabledAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TutorialConfig(
            featureName = featureName,
            enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
        )
    }



    /**
     * Rejects a null value outright; wrap the adapter with nullSafe() to write JSON null instead.
     */
    public override fun toJson(writer: JsonWriter, `value`: TutorialConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("featureName")
        featureNameAdapter.toJson(writer, value.featureName)
        writer.name("enabled")
        enabledAdapter.toJson(writer, value.enabled)
        writer.endObject()
    }
}
