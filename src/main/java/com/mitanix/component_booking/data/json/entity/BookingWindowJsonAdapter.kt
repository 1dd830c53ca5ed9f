/*
 * Reads and writes BookingWindow as a JSON object with close_before and open_before, passing both
 * through one adapter for untyped values. fromJson tracks which keys appeared in a two-bit mask
 * and uses the primary constructor only when both did. Otherwise it uses a cached synthetic
 * constructor that fills in the defaults.
 */
package com.mitanix.component_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookingWindowJsonAdapter(moshi: Moshi) : JsonAdapter<BookingWindow>() {
    private val options: JsonReader.Options = JsonReader.Options.of("close_before", "open_before")

    /**
     * Moshi's adapter for Any yields maps, lists, strings, Doubles, Booleans or null, so a number
     * such as 24 comes back as 24.0.
     */
    private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
            "closeBefore")

    @Volatile
    private var constructorRef: Constructor<BookingWindow>? = null

    override fun toJson(writer: JsonWriter, value_: BookingWindow?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("close_before")
        anyAdapter.toJson(writer, value_.closeBefore)
        writer.name("open_before")
        anyAdapter.toJson(writer, value_.openBefore)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): BookingWindow {
        // Bit 0 stands for close_before and bit 1 for open_before; clearing both gives -1 & ~3 =
        // -4, the value tested after the loop.
        var mask0 = -1
        var closeBefore: Any? = null
        var openBefore: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    closeBefore = anyAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    openBefore = anyAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -4) {
            return BookingWindow(closeBefore, openBefore)
        }
        // Some properties were absent: use the synthetic constructor so they take their defaults
        @Suppress("UNCHECKED_CAST")
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            constructorRef = BookingWindow::class.java.getDeclaredConstructor(Any::class.java,
                    Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // With only open_before present, mask0 is -2, which leaves bit 0 set so closeBefore takes
        // its default null.
        return constructorRef.newInstance(closeBefore, openBefore, mask0, null)
    }

    /**
     * 35 is the exact length of GeneratedJsonAdapter(BookingWindow).
     */
    override fun toString(): String = StringBuilder(35)
            .append("GeneratedJsonAdapter(").append("BookingWindow").append(')')
            .toString()
}
