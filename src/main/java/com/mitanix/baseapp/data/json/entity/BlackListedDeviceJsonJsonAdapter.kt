/*
 * Reads and writes BlackListedDeviceJson with Moshi, using one nullable String adapter for the
 * four text fields and a separate adapter for the nested card_provider object. fromJson moves
 * snake_case JSON keys into local camelCase variables and then into the constructor, skipping
 * unknown keys. toJson writes all five keys in the order of options.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BlackListedDeviceJsonJsonAdapter(moshi: Moshi) : JsonAdapter<BlackListedDeviceJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "name", "card_provider", "platform", "wireless_technology")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

    /**
     * Nested card_provider objects are decoded by whatever adapter this Moshi instance resolves
     * for CardProviderJson.
     */
    private val cardProviderAdapter: JsonAdapter<CardProviderJson?> = moshi.adapter(CardProviderJson::class.java, emptySet(), "card_provider")

    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("BlackListedDeviceJson").append(')')
    }

    public override fun fromJson(reader: JsonReader): BlackListedDeviceJson {
        var uuid: String? = null
        var name: String? = null
        var cardProvider: CardProviderJson? = null
        var platform: String? = null
        var wirelessTechnology: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the options list: 2 is card_provider and goes to its own adapter, all
            // others use the string adapter, and null values stay null.
            when (reader.selectName(options)) {
                0 -> uuid = stringAdapter.fromJson(reader)
                1 -> name = stringAdapter.fromJson(reader)
                2 -> cardProvider = cardProviderAdapter.fromJson(reader)
                3 -> platform = stringAdapter.fromJson(reader)
                4 -> wirelessTechnology = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every property is nullable, so {"uuid":"a"} produces a device with only uuid set and the
        // rest null.
        return BlackListedDeviceJson(
                uuid = uuid,
                name = name,
                card_provider = cardProvider,
                platform = platform,
                wireless_technology = wirelessTechnology
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BlackListedDeviceJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("card_provider")
        cardProviderAdapter.toJson(writer, value_.card_provider)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("wireless_technology")
        stringAdapter.toJson(writer, value_.wireless_technology)
        writer.endObject()
    }
}
