/*
 * Moshi adapter that converts RegisterDeviceTokenRequestJson to and from a JSON object with one
 * "device" field, handing the nested object to the DeviceJson adapter obtained from Moshi.
 * fromJson skips unknown keys and fails on a null or absent device, and toJson rejects a null
 * value.
 */
package com.mitanix.baseapp.data.json.request

import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegisterDeviceTokenRequestJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegisterDeviceTokenRequestJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("device")

    private val deviceJsonAdapter: JsonAdapter<DeviceJson> = moshi.adapter(DeviceJson::class.java,
            emptySet(), "device")

    /**
     * With no defaulted parameters there is no mask or reflective constructor, so the primary
     * constructor is called directly.
     */
    override fun fromJson(reader: JsonReader): RegisterDeviceTokenRequestJson {
        var device: DeviceJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here through unexpectedNull, while a missing key
                // fails after the loop through missingProperty.
                0 -> device = deviceJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
                    "device", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RegisterDeviceTokenRequestJson(
            device = device ?: throw Util.missingProperty("device", "device", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegisterDeviceTokenRequestJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device")
        deviceJsonAdapter.toJson(writer, value_.device)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("RegisterDeviceTokenRequestJson").append(')') }
}
