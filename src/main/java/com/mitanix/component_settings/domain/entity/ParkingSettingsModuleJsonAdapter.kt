/*
 * Reads and writes ParkingSettingsModule as JSON: three nullable flags (enabled, guestInvitation,
 * countWidgetEnabled) and a nullable day count, reservationDaysAhead. fromJson keeps no default
 * mask and uses no reflection. A missing or null key leaves its local null, and the constructor is
 * called directly with all four values. toJson writes the four keys in a fixed order.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParkingSettingsModuleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ParkingSettingsModule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "guestInvitation", "reservationDaysAhead", "countWidgetEnabled")

  /**
   * One boxed Boolean adapter serves all three flags; javaObjectType lets a JSON null come back as
   * null rather than fail as a primitive.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "reservationDaysAhead")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ParkingSettingsModule").append(')')
  }

  /**
   * Keys may come in any order and may repeat; the last value read for a key is the one kept.
   */
  override fun fromJson(reader: JsonReader): ParkingSettingsModule {
    var enabled: Boolean? = null
    var guestInvitation: Boolean? = null
    var reservationDaysAhead: Int? = null
    var countWidgetEnabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> enabled = nullableBooleanAdapter.fromJson(reader)
        1 -> guestInvitation = nullableBooleanAdapter.fromJson(reader)
        2 -> reservationDaysAhead = nullableIntAdapter.fromJson(reader)
        3 -> countWidgetEnabled = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ParkingSettingsModule(
        enabled = enabled,
        guestInvitation = guestInvitation,
        reservationDaysAhead = reservationDaysAhead,
        countWidgetEnabled = countWidgetEnabled
    )
  }

  /**
   * A null value throws here instead of writing JSON null; wrapping the adapter with nullSafe() is
   * what makes null values writable.
   */
  override fun toJson(writer: JsonWriter, value_: ParkingSettingsModule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    nullableBooleanAdapter.toJson(writer, value_.enabled)
    writer.name("guestInvitation")
    nullableBooleanAdapter.toJson(writer, value_.guestInvitation)
    writer.name("reservationDaysAhead")
    nullableIntAdapter.toJson(writer, value_.reservationDaysAhead)
    writer.name("countWidgetEnabled")
    nullableBooleanAdapter.toJson(writer, value_.countWidgetEnabled)
    writer.endObject()
  }
}
