/*
 * Reads and writes AccessCardType.Plastic as a JSON object with one nullable "cardId" string.
 * fromJson marks in a bit mask whether the key appeared. It then uses the direct constructor, or a
 * cached reflected constructor that applies the default when the key was absent. toJson always
 * writes the key.
 */
package com.mitanix.component_access.domain.entity

import com.mitanix.component_access.domain.entity.AccessCardType.Plastic
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccessCardType_PlasticJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Plastic>() {
    /**
     * Index 0 is "cardId"; every other key yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "cardId")

    /**
     * Volatile cache of the reflected defaults constructor, looked up on first use when cardId is
     * missing.
     */
    @Volatile
    private var constructorRef: Constructor<Plastic>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AccessCardType.Plastic)"

    override fun fromJson(reader: JsonReader): Plastic {
        var cardId: String? = null
        // Starts at -1 with bit 0 set for "not seen"; reading the key clears it to -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Unlike Parking, a JSON null is accepted and still counts as present, so no
                    // default is applied.
                    cardId = stringAdapter.fromJson(reader)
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
        // With -2 the key was present; with -1 it was absent, and the reflected call passes -1 so
        // cardId takes its default.
        return if (mask0 == 0xfffffffe.toInt()) {
            Plastic(
                cardId
            )
        } else {
            val localConstructor: Constructor<Plastic> = this.constructorRef ?:
                    Plastic::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                cardId,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Plastic?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.endObject()
    }
}
