/*
 * Maps Default to and from a JSON object with range, type and value keys, each parsed by its own
 * nullable adapter fetched from Moshi once. fromJson clears one mask bit per key seen and calls
 * the primary constructor when all three appeared. Otherwise it looks up the synthetic
 * default-argument constructor by reflection, caches it, and passes the mask so missing fields
 * take their defaults.
 */
package com.mitanix.component_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DefaultJsonAdapter(moshi: Moshi) : JsonAdapter<Default>() {
    private val options: JsonReader.Options = JsonReader.Options.of("range", "type", "value")

    private val rangeAdapter: JsonAdapter<Range?> = moshi.adapter(Range::class.java,
            emptySet(), "range")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")

    /**
     * The boxed Int type lets a JSON null read as null, while a fractional number such as 1.5
     * fails instead of being truncated.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<Default>? = null

    override fun toJson(writer: JsonWriter, value_: Default?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("range")
        rangeAdapter.toJson(writer, value_.range)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("value")
        nullableIntAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Default {
        // Bits 0, 1 and 2 track range, type and value; all three present gives -1 & ~7 = -8.
        var mask0 = -1
        var range: Range? = null
        var type: String? = null
        var value: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    range = rangeAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    value = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -8) {
            return Default(range, type, value)
        }
        // Some properties were absent: use the synthetic constructor so they take their defaults
        @Suppress("UNCHECKED_CAST")
        var constructorRef = this.constructorRef
        // The volatile field is read once into a local, so this call keeps one reference even if
        // another thread stores the constructor meanwhile.
        if (constructorRef == null) {
            constructorRef = Default::class.java.getDeclaredConstructor(Range::class.java,
                    String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // For input {"type":"x"} only bit 1 is cleared, so mask0 is -3 and range and value take
        // their defaults.
        return constructorRef.newInstance(range, type, value, mask0, null)
    }

    /**
     * 29 is the exact length of GeneratedJsonAdapter(Default).
     */
    override fun toString(): String = StringBuilder(29)
            .append("GeneratedJsonAdapter(").append("Default").append(')')
            .toString()
}
