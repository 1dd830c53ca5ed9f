/*
 * Converts ParkingSettingsModuleJson to and from a four-key JSON object. fromJson keeps one
 * nullable local per property and fills it when selectName matches that key's index in options. It
 * builds the data class only after the object ends, so the constructor sees the final values.
 * toJson writes the same four keys in the same order as options. One Boolean adapter serves all
 * three flag fields, and a separate boxed-Int adapter serves reservation_days_ahead.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParkingSettingsModuleJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ParkingSettingsModuleJson>() {
    public override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("ParkingSettingsModuleJson").append(')') }

    /**
     * The position of each name here is the index fromJson switches on, so reordering this list
     * means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "guest_invitation",
            "reservation_days_ahead", "count_widget_enabled")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "enabled")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "reservation_days_ahead")

    override fun fromJson(reader: JsonReader): ParkingSettingsModuleJson {
        var enabled: Boolean? = null
        var guestInvitation: Boolean? = null
        var reservationDaysAhead: Int? = null
        var countWidgetEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> enabled = booleanAdapter.fromJson(reader)
                1 -> guestInvitation = booleanAdapter.fromJson(reader)
                // The Int adapter rejects a number that is not a whole int, such as 2.5, by
                // throwing instead of rounding.
                2 -> reservationDaysAhead = intAdapter.fromJson(reader)
                3 -> countWidgetEnabled = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"enabled":true,"reservation_days_ahead":3,"x":1} gives enabled true and
        // reservation_days_ahead 3, skips "x", and leaves null the two flags that were never seen.
        return ParkingSettingsModuleJson(
            enabled = enabled,
            guest_invitation = guestInvitation,
            reservation_days_ahead = reservationDaysAhead,
            count_widget_enabled = countWidgetEnabled
        )
    }

    override fun toJson(writer: JsonWriter, value_: ParkingSettingsModuleJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("guest_invitation")
        booleanAdapter.toJson(writer, value_.guest_invitation)
        writer.name("reservation_days_ahead")
        intAdapter.toJson(writer, value_.reservation_days_ahead)
        writer.name("count_widget_enabled")
        booleanAdapter.toJson(writer, value_.count_widget_enabled)
        writer.endObject()
    }
}
