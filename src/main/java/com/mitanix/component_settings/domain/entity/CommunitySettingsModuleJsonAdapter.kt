/*
 * Converts CommunitySettingsModule to and from a JSON object with Moshi, where "enabled" is the
 * only known name and other names are skipped. No parameter has a default, so there is no mask or
 * reflective constructor. fromJson always calls the constructor with whatever was read.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for [CommunitySettingsModule].
 */
class CommunitySettingsModuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommunitySettingsModule>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "enabled")

    override fun toJson(writer: JsonWriter, value_: CommunitySettingsModule?) {
        writeCommunitySettingsModule(writer, value_)
    }

    override fun fromJson(reader: JsonReader): CommunitySettingsModule {
        var enabled: Boolean? = null
        reader.beginObject()
        // A later duplicate of enabled overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    enabled = booleanAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key passes null, which also reaches BaseSettingsModule, so the base's false
        // default is not used here.
        return CommunitySettingsModule(
            enabled = enabled
        )
    }

    /**
     * Writes exactly one name, matching the options table.
     */
    fun writeCommunitySettingsModule(writer: JsonWriter, value_: CommunitySettingsModule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }

    /**
     * 45 matches the result length: 21 + 23 + 1.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("CommunitySettingsModule").append(')')
        }
}
