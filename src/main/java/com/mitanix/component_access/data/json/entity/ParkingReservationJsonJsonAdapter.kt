package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kl.KeyBuffer

class ParkingReservationJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParkingReservationJson>() {
    /**
     * The order of these names fixes the indexes matched in fromJson: 0 is "uuid", 16 is
     * "visitor_uuid". Inserting or reordering a name shifts every branch after it, so both lists
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "arrival_uuid",
        "company_uuid", "deleted_at", "employee_uuid", "end", "guest_state", "is_visitor",
        "license_plate", "reservation_id", "reservation_type", "spot", "spot_number",
        "spot_uuid", "start", "user_uuid", "visitor_uuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uuid")

    /**
     * deleted_at and visitor_uuid are typed Any?, so whatever JSON value arrives is kept as the
     * adapter decodes it, null included.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "deleted_at")

    /**
     * This adapter is built the same way as stringAdapter. Only fromJson differs: fields read
     * through it keep null, while stringAdapter results throw on null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "end")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "is_visitor")

    private val parkingSpotJsonAdapter: JsonAdapter<ParkingSpotJson> =
        moshi.adapter(ParkingSpotJson::class.java, emptySet(), "spot")

    /**
     * The capacity 44 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 22 for the type name and 1 for ')'.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ParkingReservationJson").append(')')
    }

    /**
     * Every field starts as null so an absent key can be told apart from a present one. A required
     * key fails in two places: an explicit JSON null throws unexpectedNull inside the loop, and an
     * absent key throws missingProperty after it. If a key appears twice, the later value
     * overwrites the earlier.
     */
    override fun fromJson(reader: JsonReader): ParkingReservationJson {
        var uuid: String? = null
        var arrivalUuid: String? = null
        var companyUuid: String? = null
        var deletedAt: Any? = null
        var employeeUuid: String? = null
        var end: String? = null
        var guestState: String? = null
        // This is Boolean? rather than false so that a missing is_visitor throws instead of
        // quietly defaulting.
        var isVisitor: Boolean? = null
        var licensePlate: String? = null
        var reservationId: String? = null
        var reservationType: String? = null
        var spot: ParkingSpotJson? = null
        var spotNumber: String? = null
        var spotUuid: String? = null
        var start: String? = null
        var userUuid: String? = null
        var visitorUuid: Any? = null
        reader.c()
        while (reader.i()) {
            when (reader.V(options)) {
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("uuid", "uuid", reader)
                1 -> arrivalUuid = stringAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("arrival_uuid",
                        "arrival_uuid", reader)

                2 -> companyUuid = stringAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("company_uuid",
                        "company_uuid", reader)

                3 -> deletedAt = anyAdapter.fromJson(reader)
                4 -> employeeUuid = stringAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("employee_uuid",
                        "employee_uuid", reader)

                5 -> end = nullableStringAdapter.fromJson(reader)
                6 -> guestState = stringAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("guest_state",
                        "guest_state", reader)

                7 -> isVisitor = booleanAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("is_visitor",
                        "is_visitor", reader)

                8 -> licensePlate = stringAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("license_plate",
                        "license_plate", reader)

                9 -> reservationId = stringAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("reservation_id",
                        "reservation_id", reader)

                10 -> reservationType = stringAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("reservation_type",
                        "reservation_type", reader)

                11 -> spot = parkingSpotJsonAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("spot", "spot",
                        reader)

                12 -> spotNumber = stringAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("spot_number",
                        "spot_number", reader)

                13 -> spotUuid = stringAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("spot_uuid", "spot_uuid",
                        reader)

                14 -> start = stringAdapter.fromJson(reader) ?: throw KeyBuffer.unexpectedNull("start", "start", reader)
                15 -> userUuid = nullableStringAdapter.fromJson(reader)
                16 -> visitorUuid = anyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.h0()
                    reader.q0()
                }

            }
        }
        // The presence checks run only after the loop. An absent key is therefore reported only
        // once the whole object has been read. deleted_at, end, user_uuid and visitor_uuid are
        // never checked, so they end up null whether absent or sent as null.
        reader.f()
        return ParkingReservationJson(
                uuid = uuid ?: throw KeyBuffer.missingProperty("uuid", "uuid", reader),
                arrival_uuid = arrivalUuid ?: throw KeyBuffer.missingProperty("arrival_uuid", "arrival_uuid", reader),
                company_uuid = companyUuid ?: throw KeyBuffer.missingProperty("company_uuid", "company_uuid", reader),
                deleted_at = deletedAt,
                employee_uuid = employeeUuid ?: throw KeyBuffer.missingProperty("employee_uuid", "employee_uuid", reader),
                end = end,
                guest_state = guestState ?: throw KeyBuffer.missingProperty("guest_state", "guest_state", reader),
                is_visitor = isVisitor ?: throw KeyBuffer.missingProperty("is_visitor", "is_visitor", reader),
                license_plate = licensePlate ?: throw KeyBuffer.missingProperty("license_plate", "license_plate", reader),
                reservation_id = reservationId ?: throw KeyBuffer.missingProperty("reservation_id", "reservation_id",
                        reader),
                reservation_type = reservationType ?: throw KeyBuffer.missingProperty("reservation_type", "reservation_type",
                        reader),
                spot = spot ?: throw KeyBuffer.missingProperty("spot", "spot", reader),
                spot_number = spotNumber ?: throw KeyBuffer.missingProperty("spot_number", "spot_number", reader),
                spot_uuid = spotUuid ?: throw KeyBuffer.missingProperty("spot_uuid", "spot_uuid", reader),
                start = start ?: throw KeyBuffer.missingProperty("start", "start", reader),
                user_uuid = userUuid,
                visitor_uuid = visitorUuid
        )
    }

    override fun toJson(writer: JsonWriter, value: ParkingReservationJson?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every key is written on every call, in the same order as the options list. Optional
        // properties are passed to their adapters even when null.
        writer.d()
        writer.o("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.o("arrival_uuid")
        stringAdapter.toJson(writer, value.arrival_uuid)
        writer.o("company_uuid")
        stringAdapter.toJson(writer, value.company_uuid)
        writer.o("deleted_at")
        anyAdapter.toJson(writer, value.deleted_at)
        writer.o("employee_uuid")
        stringAdapter.toJson(writer, value.employee_uuid)
        writer.o("end")
        nullableStringAdapter.toJson(writer, value.end)
        writer.o("guest_state")
        stringAdapter.toJson(writer, value.guest_state)
        writer.o("is_visitor")
        booleanAdapter.toJson(writer, value.is_visitor)
        writer.o("license_plate")
        stringAdapter.toJson(writer, value.license_plate)
        writer.o("reservation_id")
        stringAdapter.toJson(writer, value.reservation_id)
        writer.o("reservation_type")
        stringAdapter.toJson(writer, value.reservation_type)
        writer.o("spot")
        parkingSpotJsonAdapter.toJson(writer, value.spot)
        writer.o("spot_number")
        stringAdapter.toJson(writer, value.spot_number)
        writer.o("spot_uuid")
        stringAdapter.toJson(writer, value.spot_uuid)
        writer.o("start")
        stringAdapter.toJson(writer, value.start)
        writer.o("user_uuid")
        nullableStringAdapter.toJson(writer, value.user_uuid)
        writer.o("visitor_uuid")
        anyAdapter.toJson(writer, value.visitor_uuid)
        writer.k()
    }
}
