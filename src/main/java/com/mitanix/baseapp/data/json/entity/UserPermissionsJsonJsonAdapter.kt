/*
 * Converts UserPermissionsJson to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson gathers each recognised key into its own local variable, then builds the data class
 * once the object closes. toJson writes all fifteen keys in one fixed order. The position of each
 * name in the options table must match the index handled in fromJson's when, and one shared
 * Boolean adapter reads and writes every value.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The Moshi instance is used only to look up the Boolean adapter.
 */
class UserPermissionsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<UserPermissionsJson>() {
    /**
     * selectName in fromJson returns the position of a name in this list. For example,
     * "reservations" is at index 4 and is stored in reservations. Inserting or reordering a name
     * shifts every later index, so the when branches must change with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app.community.access",
            "app.visitors.invite", "app.visitors.parking", "app.reports.fill", "reservations",
            "app.reservations.enable", "app.card.virtual", "app.guestbook.trusted",
            "app.elevators.enable", "app.parking.access",
            "app.parking.reservations", "app.booking.assets.show", "app.booking.reservations.show",
            "app.booking.reservations.create", "app.mckinsey.destinations")

    /**
     * A single adapter for the boxed Boolean type serves all fifteen properties, so a JSON null
     * can come back as null. "appCommunityAccess" is only the property name handed to Moshi for
     * this lookup.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "appCommunityAccess")

    /**
     * The capacity of 41 is exactly the length of "GeneratedJsonAdapter(" (21 characters), plus
     * "UserPermissionsJson" (19), plus ")" (1).
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UserPermissionsJson").append(')')
    }

    override fun fromJson(reader: JsonReader): UserPermissionsJson {
        // Every local starts as null, so any key missing from the input leaves its property null
        // in the result.
        var appCommunityAccess: Boolean? = null
        var appVisitorsInvite: Boolean? = null
        var appVisitorsParking: Boolean? = null
        var appReportsFill: Boolean? = null
        var reservations: Boolean? = null
        var appReservations: Boolean? = null
        var appCardVirtualAccess: Boolean? = null
        var appGuestbookTrusted: Boolean? = null
        var appElevatorsEnable: Boolean? = null
        var appParkingAccessEnable: Boolean? = null
        var appParkingReservation: Boolean? = null
        var appBookingAssetsShow: Boolean? = null
        var appBookingReservationsShow: Boolean? = null
        var appBookingReservationsCreate: Boolean? = null
        var appMckinseyDestinations: Boolean? = null

        // beginObject fails if the next token is not the start of an object.
        reader.beginObject()
        while (reader.hasNext()) {
            // If the same key appears twice, its branch runs twice and the later value overwrites
            // the earlier one.
            when (reader.selectName(options)) {
                0 -> appCommunityAccess = booleanAdapter.fromJson(reader)
                1 -> appVisitorsInvite = booleanAdapter.fromJson(reader)
                2 -> appVisitorsParking = booleanAdapter.fromJson(reader)
                3 -> appReportsFill = booleanAdapter.fromJson(reader)
                4 -> reservations = booleanAdapter.fromJson(reader)
                5 -> appReservations = booleanAdapter.fromJson(reader)
                6 -> appCardVirtualAccess = booleanAdapter.fromJson(reader)
                7 -> appGuestbookTrusted = booleanAdapter.fromJson(reader)
                8 -> appElevatorsEnable = booleanAdapter.fromJson(reader)
                9 -> appParkingAccessEnable = booleanAdapter.fromJson(reader)
                10 -> appParkingReservation = booleanAdapter.fromJson(reader)
                11 -> appBookingAssetsShow = booleanAdapter.fromJson(reader)
                12 -> appBookingReservationsShow = booleanAdapter.fromJson(reader)
                13 -> appBookingReservationsCreate = booleanAdapter.fromJson(reader)
                14 -> appMckinseyDestinations = booleanAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown name. The name and its
                    // value must both be skipped here, or the loop would stop at the same token
                    // again.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed only after every name has been handled. The object is
        // built afterwards, so values arrive in any key order.
        reader.endObject()
        return UserPermissionsJson(
                appCommunityAccess = appCommunityAccess,
                appVisitorsInvite = appVisitorsInvite,
                appVisitorsParking = appVisitorsParking,
                appReportsFill = appReportsFill,
                reservations = reservations,
                appReservations = appReservations,
                appCardVirtualAccess = appCardVirtualAccess,
                appGuestbookTrusted = appGuestbookTrusted,
                appElevatorsEnable = appElevatorsEnable,
                appParkingAccessEnable = appParkingAccessEnable,
                appParkingReservation = appParkingReservation,
                appBookingAssetsShow = appBookingAssetsShow,
                appBookingReservationsShow = appBookingReservationsShow,
                appBookingReservationsCreate = appBookingReservationsCreate,
                appMckinseyDestinations = appMckinseyDestinations
        )
    }

    override fun toJson(writer: JsonWriter, value: UserPermissionsJson?) {
        if (value == null) {
            // The adapter itself rejects a null object; a nullable value has to go through a
            // nullSafe wrapper instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null. Whether that appears as an explicit
        // null or is dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("app.community.access")
        booleanAdapter.toJson(writer, value.appCommunityAccess)
        writer.name("app.visitors.invite")
        booleanAdapter.toJson(writer, value.appVisitorsInvite)
        writer.name("app.visitors.parking")
        booleanAdapter.toJson(writer, value.appVisitorsParking)
        writer.name("app.reports.fill")
        booleanAdapter.toJson(writer, value.appReportsFill)
        writer.name("reservations")
        booleanAdapter.toJson(writer, value.reservations)
        writer.name("app.reservations.enable")
        booleanAdapter.toJson(writer, value.appReservations)
        writer.name("app.card.virtual")
        booleanAdapter.toJson(writer, value.appCardVirtualAccess)
        writer.name("app.guestbook.trusted")
        booleanAdapter.toJson(writer, value.appGuestbookTrusted)
        writer.name("app.elevators.enable")
        booleanAdapter.toJson(writer, value.appElevatorsEnable)
        writer.name("app.parking.access")
        booleanAdapter.toJson(writer, value.appParkingAccessEnable)
        writer.name("app.parking.reservations")
        booleanAdapter.toJson(writer, value.appParkingReservation)
        writer.name("app.booking.assets.show")
        booleanAdapter.toJson(writer, value.appBookingAssetsShow)
        writer.name("app.booking.reservations.show")
        booleanAdapter.toJson(writer, value.appBookingReservationsShow)
        writer.name("app.booking.reservations.create")
        booleanAdapter.toJson(writer, value.appBookingReservationsCreate)
        writer.name("app.mckinsey.destinations")
        booleanAdapter.toJson(writer, value.appMckinseyDestinations)
        // The closing brace is written only after all fifteen name and value pairs.
        writer.endObject()
    }
}
