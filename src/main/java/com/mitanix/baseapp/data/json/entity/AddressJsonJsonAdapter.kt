/*
 * Reads and writes AddressJson with Moshi, sharing one nullable String adapter across all six
 * fields because they have the same type. fromJson matches each key against the options table,
 * keeps the last value for a repeated key, and skips unknown keys along with their values. toJson
 * writes all six keys in the table's order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddressJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AddressJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("street", "descnumber", "orientnumber", "city", "zip", "country")

    /**
     * "street" only names the field in Moshi's lookup error messages; this one adapter serves
     * every field.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "street")

    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AddressJson").append(')')
    }

    public override fun fromJson(reader: JsonReader): AddressJson {
        var street: String? = null
        var descnumber: String? = null
        var orientnumber: String? = null
        var city: String? = null
        var zip: String? = null
        var country: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the order of options, so reordering that list means renumbering these
            // branches; a duplicate key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> street = stringAdapter.fromJson(reader)
                1 -> descnumber = stringAdapter.fromJson(reader)
                2 -> orientnumber = stringAdapter.fromJson(reader)
                3 -> city = stringAdapter.fromJson(reader)
                4 -> zip = stringAdapter.fromJson(reader)
                5 -> country = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field is required, so an empty object {} yields an AddressJson with every property
        // null.
        return AddressJson(
                street = street,
                descnumber = descnumber,
                orientnumber = orientnumber,
                city = city,
                zip = zip,
                country = country
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AddressJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.name("descnumber")
        stringAdapter.toJson(writer, value_.descnumber)
        writer.name("orientnumber")
        stringAdapter.toJson(writer, value_.orientnumber)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("zip")
        stringAdapter.toJson(writer, value_.zip)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.endObject()
    }
}
