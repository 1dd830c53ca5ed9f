/*
 * Converts JSON objects to and from AccessSettingsModuleJson, treating all seven fields as
 * optional. fromJson walks the object and picks each value's adapter by the index of its name in
 * options. Fields that are unmatched or absent are left null. toJson writes all seven names in a
 * fixed order. One Boolean adapter and one String adapter are shared across all fields of those
 * types.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccessSettingsModuleJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AccessSettingsModuleJson>() {
  /**
   * Indexes 0 to 6 follow this order and must line up with the when branches; for example,
   * "mobile_cards_support" is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "lock_code",
      "elevators_precall_enabled", "elevators_precall_default", "mobile_cards_support",
      "single_badge_enabled", "single_badge_plastic_unknown")

  /**
   * javaObjectType asks for the boxed Boolean so that the adapter can return null. It is reused
   * for all five Boolean fields, and the "enabled" argument only labels errors.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  /**
   * Shared by both String fields, lock_code and mobile_cards_support.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "lock_code")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AccessSettingsModuleJson").append(')') }

  override fun fromJson(reader: JsonReader): AccessSettingsModuleJson {
    var enabled: Boolean? = null
    var lock_code: String? = null
    var elevators_precall_enabled: Boolean? = null
    var elevators_precall_default: Boolean? = null
    var mobile_cards_support: String? = null
    var single_badge_enabled: Boolean? = null
    var single_badge_plastic_unknown: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unlike adapters for required fields, there is no null check here, so a JSON null just
      // stores null. A repeated name overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> enabled = booleanAdapter.fromJson(reader)
        1 -> lock_code = stringAdapter.fromJson(reader)
        2 -> elevators_precall_enabled = booleanAdapter.fromJson(reader)
        3 -> elevators_precall_default = booleanAdapter.fromJson(reader)
        4 -> mobile_cards_support = stringAdapter.fromJson(reader)
        5 -> single_badge_enabled = booleanAdapter.fromJson(reader)
        6 -> single_badge_plastic_unknown = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown value is consumed so that the next hasNext sees the following name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields never seen stay null, so {} yields an instance with all seven fields null.
    return AccessSettingsModuleJson(
        enabled = enabled,
        lock_code = lock_code,
        elevators_precall_enabled = elevators_precall_enabled,
        elevators_precall_default = elevators_precall_default,
        mobile_cards_support = mobile_cards_support,
        single_badge_enabled = single_badge_enabled,
        single_badge_plastic_unknown = single_badge_plastic_unknown
    )
  }

  /**
   * Null fields are passed to the nested adapters as null, and the writer's serializeNulls setting
   * decides whether those entries are kept.
   */
  override fun toJson(writer: JsonWriter, value_: AccessSettingsModuleJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("lock_code")
    stringAdapter.toJson(writer, value_.lock_code)
    writer.name("elevators_precall_enabled")
    booleanAdapter.toJson(writer, value_.elevators_precall_enabled)
    writer.name("elevators_precall_default")
    booleanAdapter.toJson(writer, value_.elevators_precall_default)
    writer.name("mobile_cards_support")
    stringAdapter.toJson(writer, value_.mobile_cards_support)
    writer.name("single_badge_enabled")
    booleanAdapter.toJson(writer, value_.single_badge_enabled)
    writer.name("single_badge_plastic_unknown")
    booleanAdapter.toJson(writer, value_.single_badge_plastic_unknown)
    writer.endObject()
  }
}
