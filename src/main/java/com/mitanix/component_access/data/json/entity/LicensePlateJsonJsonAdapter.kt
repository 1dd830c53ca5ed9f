/*
 * Converts LicensePlateJson to and from a JSON object with the keys license_plate, default and
 * uuid. All three properties are nullable and have no defaults, so fromJson needs no presence mask
 * and always calls the primary constructor. A missing key and an explicit JSON null both produce
 * null. Unknown keys are skipped, and writeJson writes the three keys in the options order.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LicensePlateJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LicensePlateJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("license_plate", "default", "uuid")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "license_plate")

    /**
     * The boxed Boolean type lets the default key decode to null instead of failing on a JSON
     * null.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "default")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LicensePlateJson").append(')')
    }

    override fun toJson(writer: JsonWriter, value: LicensePlateJson?) {
        writeJson(writer, value)
    }

    /**
     * Any subset of keys is accepted, and even an empty object yields an instance with all three
     * properties null.
     */
    override fun fromJson(reader: JsonReader): LicensePlateJson {
        var licensePlate: String? = null
        var default: Boolean? = null
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> licensePlate = stringAdapter.fromJson(reader)
                1 -> default = booleanAdapter.fromJson(reader)
                2 -> uuid = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return LicensePlateJson(
            license_plate = licensePlate,
            default = default,
            uuid = uuid
        )
    }

    fun writeJson(writer: JsonWriter, value: LicensePlateJson?) {
        // A null value throws instead of being written, so nullable callers need nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("license_plate")
        stringAdapter.toJson(writer, value.license_plate)
        writer.name("default")
        booleanAdapter.toJson(writer, value.default)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.endObject()
    }
}
