/*
 * Converts ReservationJson to and from a JSON object, passing each property to a Moshi adapter
 * looked up once from the Moshi instance given to the constructor. Writing emits all eight keys in
 * a fixed order. Reading matches keys against options and keeps each value in a local, and it
 * builds the object only after the closing brace. A required property fails with a data error when
 * it is absent or explicitly null, while a nullable one accepts either. One string adapter serves
 * both dates, and one company-or-user adapter serves both company and user.
 */
package com.mitanix.component_reservation.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReservationJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReservationJson>() {
    /**
     * Key order here fixes the indices that selectName returns, so the when branches in fromJson
     * must stay in step with it: index 0 is date_from and 7 is fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("date_from", "id", "reservations_frames", "reservations_product",
            "date_to", "company", "user", "fields")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "date_from")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "id")

    private val reservationFramesAdapter: JsonAdapter<List<ReservationFrameJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ReservationFrameJson::class.java), emptySet(), "reservations_frames")

    private val reservationProductAdapter: JsonAdapter<ReservationProductJson?> =
        moshi.adapter(ReservationProductJson::class.java, emptySet(), "reservations_product")

    private val companyOrUserAdapter: JsonAdapter<ReservationFrameCompanyOrUserJson?> =
        moshi.adapter(ReservationFrameCompanyOrUserJson::class.java, emptySet(), "company")

    private val fieldsAdapter: JsonAdapter<List<ReservationAddOnFieldJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ReservationAddOnFieldJson::class.java), emptySet(), "fields")

    /**
     * Capacity 37 is the exact length of the result: 21 characters of prefix, 15 of class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ReservationJson").append(')') }

    override fun toJson(writer: JsonWriter, value: ReservationJson?) {
        // A null top-level value is rejected here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject().run {
            name("date_from")
            stringAdapter.toJson(writer, value.date_from)
            name("id")
            longAdapter.toJson(writer, value.id)
            name("reservations_frames")
            reservationFramesAdapter.toJson(writer, value.reservations_frames)
            name("reservations_product")
            // Nullable properties are passed to their adapters even when null, so no key is
            // skipped on this side.
            reservationProductAdapter.toJson(writer, value.reservations_product)
            name("date_to")
            stringAdapter.toJson(writer, value.date_to)
            name("company")
            companyOrUserAdapter.toJson(writer, value.company)
            name("user")
            companyOrUserAdapter.toJson(writer, value.user)
            name("fields")
            fieldsAdapter.toJson(writer, value.fields)
            endObject()
        }
    }

    /**
     * Locals start as null so that after the loop a missing key can be told apart from a read one;
     * a key repeated in the input overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ReservationJson {
        var date_from: String? = null
        var id: Long? = null
        var reservations_frames: List<ReservationFrameJson>? = null
        var reservations_product: ReservationProductJson? = null
        var date_to: String? = null
        var company: ReservationFrameCompanyOrUserJson? = null
        var user: ReservationFrameCompanyOrUserJson? = null
        var fields: List<ReservationAddOnFieldJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options are consumed together with their value, so unknown
                    // fields in the input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required key fails at once, naming the key and
                    // the reader's path.
                    date_from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_from",
                        "date_from", reader)
                }
                1 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                2 -> {
                    reservations_frames = reservationFramesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reservations_frames", "reservations_frames", reader)
                }
                3 -> {
                    // Nullable properties end up null both from a JSON null and from an absent
                    // key.
                    reservations_product = reservationProductAdapter.fromJson(reader)
                }
                4 -> {
                    date_to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date_to", "date_to", reader)
                }
                5 -> {
                    company = companyOrUserAdapter.fromJson(reader)
                }
                6 -> {
                    user = companyOrUserAdapter.fromJson(reader)
                }
                7 -> {
                    fields = fieldsAdapter.fromJson(reader)
                }
            }
        }
        // The closing brace is consumed before the required checks, so a missing key is reported
        // only after the whole object has been read.
        reader.endObject()
        // Example: {"id":5,"date_from":"a","reservations_frames":[]} lacks date_to, so the loop
        // succeeds and missingProperty throws here; adding "date_to":"b" yields a reservation
        // whose product, company, user and fields are all null.
        return ReservationJson(
            date_from = date_from ?: throw Util.missingProperty("date_from", "date_from", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            reservations_frames = reservations_frames ?: throw Util.missingProperty("reservations_frames",
                "reservations_frames", reader),
            reservations_product = reservations_product,
            date_to = date_to ?: throw Util.missingProperty("date_to", "date_to", reader),
            company = company,
            user = user,
            fields = fields,
        )
    }
}
