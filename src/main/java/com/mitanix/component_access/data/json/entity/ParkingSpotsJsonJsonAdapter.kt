/*
 * Converts ParkingSpotsJson to and from JSON, using a single nullable Long delegate for all five
 * counts. fromJson reads keys in any order into local nullables and builds the object once the
 * reader has left the object. Nothing is required, so an empty object {} yields all-null counts.
 * toJson writes the five keys back in table order.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "DEPRECATION")
class ParkingSpotsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ParkingSpotsJson>() {

    /**
     * Indexes 0 to 4 here must match the when branches in fromJson.
     */
    @Suppress("unchecked_cast")
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "free",
            "occupied",
            "reserved",
            "pool_free",
            "total"
        )

    /**
     * javaObjectType asks for the boxed java.lang.Long so that the adapter type can carry null;
     * one instance serves all five fields.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "free"
    )

    override fun toString(): String {
        val targetString = "ParkingSpotsJson"
        // 38 is the exact result length: 21 for the prefix, 16 for "ParkingSpotsJson" and 1 for
        // the parenthesis.
        val stringBuilder = StringBuilder(38)
        stringBuilder.append("GeneratedJsonAdapter(")
        stringBuilder.append(targetString)
        stringBuilder.append(')')
        val toString = stringBuilder.toString()

        return toString
    }

    override fun fromJson(reader: JsonReader): ParkingSpotsJson {
        reader.beginObject()
        var free: Long? = null
        var occupied: Long? = null
        var reserved: Long? = null
        var pool_free: Long? = null
        var total: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier count, and a JSON null is accepted as
                // null.
                0 -> free = nullableLongAdapter.fromJson(reader)
                1 -> occupied = nullableLongAdapter.fromJson(reader)
                2 -> reserved = nullableLongAdapter.fromJson(reader)
                3 -> pool_free = nullableLongAdapter.fromJson(reader)
                4 -> total = nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No missing-property checks come before construction, unlike the single-spot adapter,
        // because every field is nullable.
        val polymorphicThrowable = ParkingSpotsJson(
            free = free,
            occupied = occupied,
            reserved = reserved,
            pool_free = pool_free,
            total = total
        )
        return polymorphicThrowable
    }

    override fun toJson(writer: JsonWriter, value_: ParkingSpotsJson?) {
        // A null object is refused, so nullable use needs a nullSafe wrapper.
        if (value_ == null) {
            val nullPointerException = NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
            throw nullPointerException
        }
        // All five names are always emitted; null counts are written or dropped according to the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("free")
        nullableLongAdapter.toJson(writer, value_.free)
        writer.name("occupied")
        nullableLongAdapter.toJson(writer, value_.occupied)
        writer.name("reserved")
        nullableLongAdapter.toJson(writer, value_.reserved)
        writer.name("pool_free")
        nullableLongAdapter.toJson(writer, value_.pool_free)
        writer.name("total")
        nullableLongAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
