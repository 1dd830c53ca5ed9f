/*
 * Moshi adapter that converts NotificationPermissionJson to and from a JSON object. Reading
 * matches each key against the options table and stores the value in a local that starts as null.
 * Missing keys and JSON nulls therefore stay null and never raise an error, and unknown keys are
 * skipped. Writing emits uuid, enabled and name in that order and passes null values straight to
 * the field adapters. One string adapter serves both uuid and name.
 */
package com.mitanix.feature_profile.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi


class NotificationPermissionJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NotificationPermissionJson>() {
  /**
   * selectName returns the index of the matched key, so this order has to match the 0, 1 and 2
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "enabled", "name")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "uuid")

  /**
   * The boxed Boolean type matches the nullable enabled field, unlike the primitive type used by
   * the request adapters.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

  public override fun fromJson(reader: JsonReader): NotificationPermissionJson {
    var uuid: String? = null
    var enabled: Boolean? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, the later value overwrites the earlier one.
        0 -> uuid = stringAdapter.fromJson(reader)
        1 -> enabled = booleanAdapter.fromJson(reader)
        2 -> name = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name; skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NotificationPermissionJson(
        uuid = uuid,
        enabled = enabled,
        name = name
    )
  }

  public override fun toJson(writer: JsonWriter, value_: NotificationPermissionJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("NotificationPermissionJson").append(')')
    }
}
