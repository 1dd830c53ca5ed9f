/*
 * Reads and writes AddLicensePlatesResponseJson as a JSON object with the keys "created" and
 * "license_plate", handing each value to its own nullable adapter from the given Moshi. While
 * reading, fromJson tracks which keys appeared in a bit mask. If both keys appeared, it calls the
 * plain constructor. Otherwise it calls a defaults-aware constructor, found once by reflection and
 * cached. toJson writes the same two keys back in a fixed order.
 */
package com.mitanix.component_access.data.json.response

import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class AddLicensePlatesResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddLicensePlatesResponseJson>() {
    // Cached synthetic constructor that applies default values for absent fields
    @Volatile
    private var constructorRef: Constructor<AddLicensePlatesResponseJson>? = null

    /**
     * Index order matters: selectName returns 0 for "created" and 1 for "license_plate", which is
     * what the when branches below match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("created", "license_plate")

    private val createdAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "created")

    private val licensePlateAdapter: JsonAdapter<LicensePlateJson?> =
        moshi.adapter(LicensePlateJson::class.java, emptySet(), "license_plate")

    override fun toString(): String =
        buildString(50) {
            append("GeneratedJsonAdapter(").append("AddLicensePlatesResponseJson").append(')')
        }

    override fun fromJson(reader: JsonReader): AddLicensePlatesResponseJson {
        var created: Boolean? = null
        var license_plate: LicensePlateJson? = null
        // Starts with every bit set, meaning every parameter still takes its default; reading a
        // key clears that key's bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    created = createdAdapter.fromJson(reader)
                    // Clears bit 0, so a mask of -1 becomes 0xFFFFFFFE; this also happens when the
                    // JSON value is an explicit null.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    license_plate = licensePlateAdapter.fromJson(reader)
                    // Clears bit 1; if the key repeats, the later value wins and clearing the bit
                    // again changes nothing.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                -1 -> {
                    // Keys not in options return -1 and are skipped, name then value, so the
                    // reader stays aligned for the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC means bits 0 and 1 are both cleared, so both keys were present and no
        // defaults are needed.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return AddLicensePlatesResponseJson(
                created,
                license_plate
            )
        } else {
            // If two threads race here, both look up the same constructor; the volatile field only
            // spares later calls the lookup.
            val localConstructor: Constructor<AddLicensePlatesResponseJson> =
                this.constructorRef
                    ?: AddLicensePlatesResponseJson::class.java.getDeclaredConstructor(
                        Boolean::class.javaObjectType,
                        LicensePlateJson::class.java,
                        Int::class.javaPrimitiveType,
                        DefaultConstructorMarker::class.java
                    ).also { this.constructorRef = it }
            // Set bits in the mask pick the defaults: with only "created" read, the mask is
            // 0xFFFFFFFE, so license_plate falls back to null.
            return localConstructor.newInstance(
                created,
                license_plate,
                mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: AddLicensePlatesResponseJson?,
    ) {
        if (value == null) {
            // A null top-level value is refused rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written on every call, whatever their values.
        writer.beginObject()
        writer.name("created")
        createdAdapter.toJson(writer, value.created)
        writer.name("license_plate")
        licensePlateAdapter.toJson(writer, value.license_plate)
        writer.endObject()
    }
}
