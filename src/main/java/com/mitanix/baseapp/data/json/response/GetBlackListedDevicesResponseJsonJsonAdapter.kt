/*
 * Converts GetBlackListedDevicesResponseJson to and from JSON with Moshi. fromJson walks one
 * object, hands the data value to a list adapter built once in the constructor, and skips every
 * other key. toJson writes the same single key back. Because data is nullable, a missing key and a
 * JSON null both yield null rather than an error.
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.BlackListedDeviceJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("ClassName", "unused", "DEPRECATION")
class GetBlackListedDevicesResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetBlackListedDevicesResponseJson>() {
    /**
     * Lookup table for selectName: index 0 means the key is data, and -1 means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableListOfBlackListedDeviceJsonAdapter:
            JsonAdapter<@JvmSuppressWildcards List<BlackListedDeviceJson>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BlackListedDeviceJson::class.java
            ),
            emptySet(), "data"
        )

    /**
     * Capacity 55 is the exact length of the result: 21 characters of prefix, 33 of class name and
     * 1 for the parenthesis.
     */
    override fun toString(): String = StringBuilder(55)
        .append("GeneratedJsonAdapter(").append("GetBlackListedDevicesResponseJson")
        .append(')').toString()

    override fun fromJson(reader: JsonReader): GetBlackListedDevicesResponseJson {
        var data: List<BlackListedDeviceJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableListOfBlackListedDeviceJsonAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return GetBlackListedDevicesResponseJson(
            data = data
        )
    }

    /**
     * Accepts only a non-null value; callers that may pass null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GetBlackListedDevicesResponseJson?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("data")
        nullableListOfBlackListedDeviceJsonAdapter.toJson(writer, value_.data)

        writer.endObject()
    }
}
