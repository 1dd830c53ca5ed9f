/*
 * Converts between JSON objects and DeviceJson in both directions. fromJson matches each key
 * against a fixed name table, sends the value to a shared per-type adapter, keeps the results in
 * locals, and builds the object only after the closing brace, so the key order does not matter.
 * toJson writes all eleven keys in a fixed order. For example,
 * {"id":"d1","os":{"v":1},"extra":true} gives id "d1", os as a map whose v is 1.0, and every other
 * field null; extra is skipped.
 */
package com.mitanix.library_access.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeviceJson>() {

    /**
     * The order of these names fixes the indices 0 to 10 used in the when below, so adding or
     * moving a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("external_id", "id", "manufacturer", "model", "name",
            "os", "platform", "state", "type", "wallet", "wireless_technology")

    /**
     * One adapter serves all nine nullable string fields. The trailing string only names the field
     * in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "externalId")

    /**
     * Because this adapter can still return null on a JSON null, fromJson checks its result for
     * id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Moshi's object adapter turns JSON into maps, lists, strings, booleans or doubles, so numbers
     * under os come back as Double.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
            "os")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DeviceJson {
        reader.beginObject()
        // Every local starts as null, so a key that is absent leaves its field null; only id is
        // checked afterwards.
        var externalId: String? = null
        var id: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var name: String? = null
        var os: Any? = null
        var platform: String? = null
        var state: String? = null
        var type: String? = null
        var wallet: String? = null
        var wirelessTechnology: String? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                0 -> externalId = nullableStringAdapter.fromJson(reader)
                // An explicit "id": null fails at once with unexpectedNull, which is separate from
                // the missing-key check below.
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                2 -> manufacturer = nullableStringAdapter.fromJson(reader)
                3 -> model = nullableStringAdapter.fromJson(reader)
                4 -> name = nullableStringAdapter.fromJson(reader)
                5 -> os = nullableAnyAdapter.fromJson(reader)
                6 -> platform = nullableStringAdapter.fromJson(reader)
                7 -> state = nullableStringAdapter.fromJson(reader)
                8 -> type = nullableStringAdapter.fromJson(reader)
                9 -> wallet = nullableStringAdapter.fromJson(reader)
                10 -> wirelessTechnology = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their whole values, including nested objects, are skipped,
                    // so new server fields don't break parsing.
                    reader.skipValue()
                }
            }
        }
        // endObject must follow the loop so the reader is left after this object before the result
        // is built.
        reader.endObject()
        return DeviceJson(
            externalId = externalId,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            manufacturer = manufacturer,
            model = model,
            name = name,
            os = os,
            platform = platform,
            state = state,
            type = type,
            wallet = wallet,
            wirelessTechnology = wirelessTechnology
        )
    }

    override fun toJson(writer: JsonWriter, value: DeviceJson?) {
        // A null value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still passed to the writer; whether their names show up depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("external_id")
        nullableStringAdapter.toJson(writer, value.externalId)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("manufacturer")
        nullableStringAdapter.toJson(writer, value.manufacturer)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value.model)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("os")
        nullableAnyAdapter.toJson(writer, value.os)
        writer.name("platform")
        nullableStringAdapter.toJson(writer, value.platform)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("wallet")
        nullableStringAdapter.toJson(writer, value.wallet)
        writer.name("wireless_technology")
        nullableStringAdapter.toJson(writer, value.wirelessTechnology)
        writer.endObject()
    }

    /**
     * The capacity 32 is the length of the fixed string built below.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DeviceJson").append(')')
    }
}
