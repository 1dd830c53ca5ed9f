/*
 * Converts ParkingReservationJson to and from a JSON object using Moshi's streaming reader and
 * writer. The constructor builds one delegate adapter per value kind from the given Moshi
 * instance, and both directions reuse these for every field. fromJson accepts keys in any order,
 * collects them into local holders and checks at the end that each required key appeared. toJson
 * writes all seventeen properties in one fixed key order. The options list and the numbered cases
 * in fromJson must stay aligned, because selectName returns a position in that list.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParkingReservationJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ParkingReservationJson>() {
    /**
     * selectName returns a key's position in this list, so "uuid" is 0 and "visitor_uuid" is 16.
     * Inserting or reordering a key shifts every later case in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "arrival_uuid",
        "company_uuid", "deleted_at", "employee_uuid", "end", "guest_state", "is_visitor",
        "license_plate", "reservation_id", "reservation_type", "spot", "spot_number",
        "spot_uuid", "start", "user_uuid", "visitor_uuid")

    /**
     * Shared by every required text field. When the JSON holds null, this adapter returns null and
     * fromJson turns that into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uuid")

    /**
     * Used for deleted_at and visitor_uuid. Their values pass through without a fixed type, and a
     * JSON null is stored as null instead of being rejected.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "deleted_at")

    /**
     * This is the same kind of String adapter as stringAdapter, but its results for end and
     * user_uuid are stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "end")

    /**
     * Reads is_visitor through the primitive boolean type. A null result is rejected by fromJson,
     * just as it is for the required strings.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "is_visitor")

    /**
     * Delegates the nested spot object to its own adapter, so its inner fields are validated
     * there.
     */
    private val parkingSpotJsonAdapter: JsonAdapter<ParkingSpotJson> =
        moshi.adapter(ParkingSpotJson::class.java, emptySet(), "spot")

    /**
     * The capacity 44 is the exact length of the text built here: 21 characters for
     * "GeneratedJsonAdapter(", 22 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ParkingReservationJson").append(')')
    }

    override fun fromJson(reader: JsonReader): ParkingReservationJson {
        // Every holder starts as null. After the loop, null means the key never appeared, or, for
        // the optional fields, that it held JSON null.
        var uuid: String? = null
        var arrivalUuid: String? = null
        var companyUuid: String? = null
        var deletedAt: Any? = null
        var employeeUuid: String? = null
        var end: String? = null
        var guestState: String? = null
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
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one, because each
            // case simply assigns.
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here at once, with the key's path, rather
                // than later as a missing property.
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                1 -> arrivalUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrival_uuid",
                        "arrival_uuid", reader)

                2 -> companyUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company_uuid",
                        "company_uuid", reader)

                // An absent deleted_at and an explicit null both leave this holder null, so the
                // two cases cannot be told apart afterwards.
                3 -> deletedAt = anyAdapter.fromJson(reader)
                4 -> employeeUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("employee_uuid",
                        "employee_uuid", reader)

                5 -> end = nullableStringAdapter.fromJson(reader)
                6 -> guestState = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guest_state",
                        "guest_state", reader)

                7 -> isVisitor = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_visitor",
                        "is_visitor", reader)

                8 -> licensePlate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("license_plate",
                        "license_plate", reader)

                9 -> reservationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reservation_id",
                        "reservation_id", reader)

                10 -> reservationType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reservation_type",
                        "reservation_type", reader)

                11 -> spot = parkingSpotJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spot", "spot",
                        reader)

                12 -> spotNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spot_number",
                        "spot_number", reader)

                13 -> spotUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spot_uuid", "spot_uuid",
                        reader)

                14 -> start = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                15 -> userUuid = nullableStringAdapter.fromJson(reader)
                16 -> visitorUuid = anyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested object or array, so
                    // the next hasNext starts at a key.
                    reader.skipValue()
                }

            }
        }
        // This is called only after hasNext reports no more keys, and it consumes the closing
        // brace.
        reader.endObject()
        // Nulls were already rejected inside the loop, so a throw here means the key was absent.
        // For example, an object lacking "spot" fails on spot, and the checks run in argument
        // order, so the first absent key in that order is the one reported.
        return ParkingReservationJson(
                uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
                arrival_uuid = arrivalUuid ?: throw Util.missingProperty("arrival_uuid", "arrival_uuid", reader),
                company_uuid = companyUuid ?: throw Util.missingProperty("company_uuid", "company_uuid", reader),
                deleted_at = deletedAt,
                employee_uuid = employeeUuid ?: throw Util.missingProperty("employee_uuid", "employee_uuid", reader),
                end = end,
                guest_state = guestState ?: throw Util.missingProperty("guest_state", "guest_state", reader),
                is_visitor = isVisitor ?: throw Util.missingProperty("is_visitor", "is_visitor", reader),
                license_plate = licensePlate ?: throw Util.missingProperty("license_plate", "license_plate", reader),
                reservation_id = reservationId ?: throw Util.missingProperty("reservation_id", "reservation_id",
                        reader),
                reservation_type = reservationType ?: throw Util.missingProperty("reservation_type", "reservation_type",
                        reader),
                spot = spot ?: throw Util.missingProperty("spot", "spot", reader),
                spot_number = spotNumber ?: throw Util.missingProperty("spot_number", "spot_number", reader),
                spot_uuid = spotUuid ?: throw Util.missingProperty("spot_uuid", "spot_uuid", reader),
                start = start ?: throw Util.missingProperty("start", "start", reader),
                user_uuid = userUuid,
                visitor_uuid = visitorUuid
        )
    }

    override fun toJson(writer: JsonWriter, value: ParkingReservationJson?) {
        // A null reservation cannot be written by this adapter directly. The message points
        // callers to nullSafe for nullable values.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("arrival_uuid")
        stringAdapter.toJson(writer, value.arrival_uuid)
        writer.name("company_uuid")
        stringAdapter.toJson(writer, value.company_uuid)
        // For deleted_at, end, user_uuid and visitor_uuid, the value may be null. Whether the name
        // and null are emitted or dropped depends on the writer's serializeNulls setting.
        writer.name("deleted_at")
        anyAdapter.toJson(writer, value.deleted_at)
        writer.name("employee_uuid")
        stringAdapter.toJson(writer, value.employee_uuid)
        writer.name("end")
        nullableStringAdapter.toJson(writer, value.end)
        writer.name("guest_state")
        stringAdapter.toJson(writer, value.guest_state)
        writer.name("is_visitor")
        booleanAdapter.toJson(writer, value.is_visitor)
        writer.name("license_plate")
        stringAdapter.toJson(writer, value.license_plate)
        writer.name("reservation_id")
        stringAdapter.toJson(writer, value.reservation_id)
        writer.name("reservation_type")
        stringAdapter.toJson(writer, value.reservation_type)
        writer.name("spot")
        // The spot is written as a nested object by the spot adapter, which mirrors how fromJson
        // reads it.
        parkingSpotJsonAdapter.toJson(writer, value.spot)
        writer.name("spot_number")
        stringAdapter.toJson(writer, value.spot_number)
        writer.name("spot_uuid")
        stringAdapter.toJson(writer, value.spot_uuid)
        writer.name("start")
        stringAdapter.toJson(writer, value.start)
        writer.name("user_uuid")
        nullableStringAdapter.toJson(writer, value.user_uuid)
        writer.name("visitor_uuid")
        anyAdapter.toJson(writer, value.visitor_uuid)
        // This closes the object opened above. Every property was written in between, in the same
        // order as the options list.
        writer.endObject()
    }
}
