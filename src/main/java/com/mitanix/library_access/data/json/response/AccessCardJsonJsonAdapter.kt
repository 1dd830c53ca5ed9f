/*
 * Maps an access card between Kotlin and a five-key JSON object using Moshi's streaming reader and
 * writer. Reading stores each recognised key in a local nullable variable and skips unknown keys.
 * The object is built only after the whole JSON object is consumed, so key order in the input does
 * not matter. Writing names the five keys in a fixed order.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccessCardJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AccessCardJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("virtual_card_number",
            "is_card_active", "card_state", "user_id", "created_at")

    /**
     * This adapter is shared by virtual_card_number, card_state and created_at. A JSON null or an
     * absent key leaves each of those fields null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "virtualCardNumber")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "isCardActive")

    /**
     * javaObjectType asks for the boxed Long, so user_id can hold null. A missing key also leaves
     * it null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
            emptySet(), "userId")

    override fun toString(): String {
        val sb = StringBuilder(36)
        // Capacity 36 is the 21-character prefix, plus the 14-character type name, plus the
        // closing parenthesis.
        sb.append("GeneratedJsonAdapter(").append("AccessCardJson").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): AccessCardJson {
        var virtualCardNumber: String? = null
        var isCardActive: Boolean? = null
        var cardState: String? = null
        var userId: Long? = null
        var createdAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    virtualCardNumber = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    // This is the only key that rejects JSON null. {"is_card_active": null} throws
                    // here, while a missing key throws later, when the object is built.
                    isCardActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCardActive",
                            "is_card_active", reader)
                }
                2 -> {
                    cardState = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    userId = nullableLongAdapter.fromJson(reader)
                }
                4 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so the next
                    // hasNext and selectName start at the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccessCardJson(
                virtualCardNumber = virtualCardNumber,
                isCardActive = isCardActive ?: throw Util.missingProperty("isCardActive",
                        "is_card_active", reader),
                cardState = cardState,
                userId = userId,
                createdAt = createdAt
        )
    }

    override fun toJson(writer: JsonWriter, value: AccessCardJson?) {
        writeAccessCardJson(writer, value)
    }

    fun writeAccessCardJson(writer: JsonWriter, value: AccessCardJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("virtual_card_number")
        nullableStringAdapter.toJson(writer, value.virtualCardNumber)
        writer.name("is_card_active")
        booleanAdapter.toJson(writer, value.isCardActive)
        writer.name("card_state")
        nullableStringAdapter.toJson(writer, value.cardState)
        writer.name("user_id")
        // A null userId reaches the writer as null. Whether the user_id key still appears then
        // depends on the writer's serializeNulls setting.
        nullableLongAdapter.toJson(writer, value.userId)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }
}
