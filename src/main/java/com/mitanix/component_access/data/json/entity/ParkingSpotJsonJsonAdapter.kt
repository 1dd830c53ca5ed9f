/*
 * Converts ParkingSpotJson to and from JSON by walking the reader and writer token by token.
 * fromJson matches each key against a fixed options table and hands the value to one of four
 * delegate adapters, which are obtained from the Moshi instance at construction. It collects the
 * results in local nullables before building the object. Nine properties are required and
 * non-null, so a JSON null fails at once, while an absent key fails only after the whole object
 * has been read. toJson writes the same eleven keys back in table order.
 */
package com.mitanix.component_access.data.json.entity

import com.mitanix.baseapp.data.json.entity.LocationJson

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
class ParkingSpotJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ParkingSpotJson>() {

    /**
     * Key order here fixes the indexes that selectName returns in fromJson, from 0 for uuid to 10
     * for location, so this table and the when branches must change together.
     */
    @Suppress("unchecked_cast")
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "uuid",
            "company_uuid",
            "location_uuid",
            "number",
            "occupied",
            "is_public",
            "status",
            "label",
            "type",
            "license_plate",
            "location"
        )

    /**
     * Reused for all seven required string properties, not only uuid; the name is passed only for
     * Moshi's diagnostics.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "uuid"
    )

    /**
     * Serves both occupied and is_public; Boolean::class.java here is the primitive boolean type.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "occupied"
    )

    /**
     * Same String type as stringAdapter, but typed so that license_plate can hold null without an
     * error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "license_plate"
    )

    /**
     * Delegates the nested location object to whatever adapter Moshi provides for LocationJson; a
     * null result is kept as is.
     */
    private val nullableLocationJsonAdapter: JsonAdapter<LocationJson?> = moshi.adapter(
        LocationJson::class.java,
        emptySet(),
        "location"
    )

    override fun toString(): String {
        val targetString = "ParkingSpotJson"
        // Capacity 37 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 15
        // for "ParkingSpotJson" and 1 for the closing parenthesis.
        val stringBuilder = StringBuilder(37)
        stringBuilder.append("GeneratedJsonAdapter(")
        stringBuilder.append(targetString)
        stringBuilder.append(')')
        val toString = stringBuilder.toString()

        return toString
    }

    /**
     * Expects the reader at the start of an object and leaves it just past the matching end; keys
     * may come in any order, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ParkingSpotJson {
        reader.beginObject()
        var uuid: String? = null
        var company_uuid: String? = null
        var location_uuid: String? = null
        var number: String? = null
        var occupied: Boolean? = null
        var is_public: Boolean? = null
        var status: String? = null
        var label: String? = null
        var type: String? = null
        var license_plate: String? = null
        var location: LocationJson? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gave -1, meaning the key is not in options, so its name and its
                    // whole value, nested or not, are skipped and unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    uuid = stringAdapter.fromJson(reader)
                    // A key that is present but yields null is rejected here with unexpectedNull,
                    // which is distinct from a missing key, caught only after the loop.
                    if (uuid == null) {
                        throw Util.unexpectedNull("uuid", "uuid", reader)
                    }
                }
                1 -> {
                    company_uuid = stringAdapter.fromJson(reader)
                    if (company_uuid == null) {
                        throw Util.unexpectedNull("company_uuid", "company_uuid", reader)
                    }
                }
                2 -> {
                    location_uuid = stringAdapter.fromJson(reader)
                    if (location_uuid == null) {
                        throw Util.unexpectedNull("location_uuid", "location_uuid", reader)
                    }
                }
                3 -> {
                    number = stringAdapter.fromJson(reader)
                    if (number == null) {
                        throw Util.unexpectedNull("number", "number", reader)
                    }
                }
                4 -> {
                    occupied = booleanAdapter.fromJson(reader)
                    if (occupied == null) {
                        throw Util.unexpectedNull("occupied", "occupied", reader)
                    }
                }
                5 -> {
                    is_public = booleanAdapter.fromJson(reader)
                    if (is_public == null) {
                        throw Util.unexpectedNull("is_public", "is_public", reader)
                    }
                }
                6 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                7 -> {
                    label = stringAdapter.fromJson(reader)
                    if (label == null) {
                        throw Util.unexpectedNull("label", "label", reader)
                    }
                }
                8 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                // The two nullable properties need no checks: an explicit null and an absent key
                // both leave them null.
                9 -> license_plate = nullableStringAdapter.fromJson(reader)
                10 -> location = nullableLocationJsonAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Absences are checked only once the object is closed, since a key may appear anywhere in
        // it.
        if (uuid == null) {
            throw Util.missingProperty(
                "uuid",
                "uuid",
                reader
            )
        }
        if (company_uuid == null) {
            throw Util.missingProperty(
                "company_uuid",
                "company_uuid",
                reader
            )
        }
        if (location_uuid == null) {
            throw Util.missingProperty(
                "location_uuid",
                "location_uuid",
                reader
            )
        }
        if (number == null) {
            throw Util.missingProperty(
                "number",
                "number",
                reader
            )
        }
        // The run block only throws, so its type is Nothing and occupiedValue is a plain non-null
        // Boolean for the constructor.
        val occupiedValue = occupied ?: run {
            throw Util.missingProperty(
                "occupied",
                "occupied",
                reader
            )
        }
        val isPublicValue = is_public ?: run {
            throw Util.missingProperty(
                "is_public",
                "is_public",
                reader
            )
        }
        if (status == null) {
            throw Util.missingProperty(
                "status",
                "status",
                reader
            )
        }
        if (label == null) {
            throw Util.missingProperty(
                "label",
                "label",
                reader
            )
        }
        if (type == null) {
            throw Util.missingProperty(
                "type",
                "type",
                reader
            )
        }
        // Every required local is non-null by this point, so smart casts let them pass as non-null
        // arguments.
        val polymorphicThrowable = ParkingSpotJson(
            uuid = uuid,
            company_uuid = company_uuid,
            location_uuid = location_uuid,
            number = number,
            occupied = occupiedValue,
            is_public = isPublicValue,
            status = status,
            label = label,
            type = type,
            license_plate = license_plate,
            location = location
        )
        return polymorphicThrowable
    }

    override fun toJson(writer: JsonWriter, value_: ParkingSpotJson?) {
        // A null object is refused rather than written as JSON null, so a nullable value must go
        // through a nullSafe wrapper.
        if (value_ == null) {
            val nullPointerException = NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
            throw nullPointerException
        }
        // Writes all eleven keys in a fixed order whatever the order of the parsed input, so
        // output key order can differ from what was read.
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("company_uuid")
        stringAdapter.toJson(writer, value_.company_uuid)
        writer.name("location_uuid")
        stringAdapter.toJson(writer, value_.location_uuid)
        writer.name("number")
        stringAdapter.toJson(writer, value_.number)
        writer.name("occupied")
        booleanAdapter.toJson(writer, value_.occupied)
        writer.name("is_public")
        booleanAdapter.toJson(writer, value_.is_public)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("license_plate")
        // For a null license_plate or location the name is still issued; whether a null appears or
        // the pair is dropped depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.license_plate)
        writer.name("location")
        nullableLocationJsonAdapter.toJson(writer, value_.location)
        writer.endObject()
    }
}
