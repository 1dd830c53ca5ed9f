/*
 * Decodes and encodes TutorialSettingsModule, whose single required property features is a list of
 * TutorialFeature values. fromJson reads features through a list adapter that Moshi builds around
 * whatever adapter it has for TutorialFeature, and skips every other key. It throws when features
 * is null or missing, and toJson writes the list back under the same key.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TutorialSettingsModuleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TutorialSettingsModule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("features")

  private val listOfTutorialFeatureAdapter: JsonAdapter<List<TutorialFeature>> = moshi.adapter(Types.newParameterizedType(List::class.java, TutorialFeature::class.java), emptySet(), "features")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TutorialSettingsModule").append(')')
  }

  override fun fromJson(reader: JsonReader): TutorialSettingsModule {
    var features: List<TutorialFeature>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for features throws unexpectedNull at once, while an absent key is reported
        // only after endObject by missingProperty.
        0 -> features = listOfTutorialFeatureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features", "features", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // An empty list passes; only a null or absent features is rejected.
    reader.endObject()
    return TutorialSettingsModule(
        features = features ?: throw Util.missingProperty("features", "features", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TutorialSettingsModule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("features")
    listOfTutorialFeatureAdapter.toJson(writer, value_.features)
    writer.endObject()
  }
}
