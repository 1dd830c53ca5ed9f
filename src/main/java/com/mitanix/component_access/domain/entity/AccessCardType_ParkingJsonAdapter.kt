/*
 * Reads and writes AccessCardType.Parking as a JSON object with one "placeholder" string. fromJson
 * records in a bit mask whether the field was seen. If it was, it calls the plain constructor;
 * otherwise it calls a reflected constructor that applies the Kotlin default. toJson always writes
 * the field.
 */
package com.mitanix.component_access.domain.entity

import com.mitanix.component_access.domain.entity.AccessCardType.Parking
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccessCardType_ParkingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Parking>() {
    /**
     * selectName returns 0 for "placeholder" and -1 for any other key, which is then skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("placeholder")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "placeholder")

    /**
     * Caches the constructor that takes a defaults mask. It is volatile so other threads see a
     * stored lookup, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Parking>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AccessCardType.Parking)"

    override fun fromJson(reader: JsonReader): Parking {
        var placeholder: String? = null
        // A set bit 0 means placeholder was not read. Starting from -1 (all bits set), clearing
        // bit 0 gives 0xfffffffe, which is -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default.
                    placeholder = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("placeholder", "placeholder", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Mask -2 means the field was present. Mask -1 reaches the reflected call, which passes -1
        // so the constructor fills in the default "Parking".
        return if (mask0 == 0xfffffffe.toInt()) {
            Parking(
                placeholder as String
            )
        } else {
            val localConstructor: Constructor<Parking> = this.constructorRef ?:
                    Parking::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                placeholder,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Parking?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("placeholder")
        stringAdapter.toJson(writer, value.placeholder)
        writer.endObject()
    }
}
