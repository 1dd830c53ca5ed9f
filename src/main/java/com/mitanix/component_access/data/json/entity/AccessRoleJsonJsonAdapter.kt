/*
 * Converts AccessRoleJson to and from a JSON object with six snake_case keys. Each value goes
 * through one of four Moshi adapters that are looked up when this adapter is built. Parsing
 * collects values in locals as keys arrive in any order, skips unknown keys, and only then
 * constructs the object. Writing emits all six keys in a fixed order, including the null ones.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class AccessRoleJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccessRoleJson>() {
  /**
   * Each key's position equals the index selectName returns, and the when branches 0 to 5 rely on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "levels",
      "site_id", "is_default", "destination_system")

  /**
   * One string adapter is shared by id, name and site_id, so any change to it affects all three
   * fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * A parameterized List<String> type is built here so Moshi supplies an adapter for a list of
   * strings.
   */
  private val levelsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "levels")

  private val isDefaultAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "is_default")

  private val destinationSystemAdapter: JsonAdapter<DestinationSystemJson?> =
      moshi.adapter(DestinationSystemJson::class.java, emptySet(), "destination_system")

  public override fun toJson(writer: JsonWriter, value_: AccessRoleJson?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("levels")
    levelsAdapter.toJson(writer, value_.levels)
    writer.name("site_id")
    stringAdapter.toJson(writer, value_.site_id)
    writer.name("is_default")
    isDefaultAdapter.toJson(writer, value_.is_default)
    writer.name("destination_system")
    destinationSystemAdapter.toJson(writer, value_.destination_system)
    writer.endObject()
  }

  /**
   * A key absent from the input leaves its local null. If a key repeats, the last value read is
   * kept.
   */
  public override fun fromJson(reader: JsonReader): AccessRoleJson {
    var id: String? = null
    var name: String? = null
    var levels: List<String>? = null
    var siteId: String? = null
    var isDefault: Boolean? = null
    var destinationSystem: DestinationSystemJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> levels = levelsAdapter.fromJson(reader)
        3 -> siteId = stringAdapter.fromJson(reader)
        4 -> isDefault = isDefaultAdapter.fromJson(reader)
        5 -> destinationSystem = destinationSystemAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The reader must consume the closing brace here so that it is positioned past this object for
    // any caller parsing an enclosing structure.
    reader.endObject()
    return AccessRoleJson(
        id = id,
        name = name,
        levels = levels,
        site_id = siteId,
        is_default = isDefault,
        destination_system = destinationSystem
    )
  }

  public override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("AccessRoleJson").append(')')
  }
}
