/*
 * Converts GetCardProvidersResponseJson to and from JSON with Moshi, where the data list is
 * required. fromJson reads a single object, routes the data key to a list-of-CardProviderJson
 * adapter built in the constructor, and skips other keys. An explicit null value fails at once
 * through unexpectedNull. A missing key is caught only after the object ends, through
 * missingProperty. Both errors report the Kotlin name data_ and the JSON name data.
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.CardProviderJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("ClassName", "unused", "DEPRECATION")
class GetCardProvidersResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetCardProvidersResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val listOfCardProviderJsonAdapter: JsonAdapter<List<CardProviderJson>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java,
                CardProviderJson::class.java),
            emptySet(), "data"
        )

    /**
     * Capacity 50 equals 21 prefix characters plus 28 for the class name plus the closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(50)
        .append("GeneratedJsonAdapter(").append("GetCardProvidersResponseJson")
        .append(')').toString()

    override fun fromJson(reader: JsonReader): GetCardProvidersResponseJson {
        var data: List<CardProviderJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = listOfCardProviderJsonAdapter.fromJson(reader) ?:
                            throw unexpectedNull("data_", "data", reader)
                }
                -1 -> {
                    // An unmatched name is not consumed by selectName, so the name and then its
                    // value are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // data is still null here only when the key never appeared, since a null value already
        // threw inside the loop.
        return GetCardProvidersResponseJson(
            data = data ?: throw missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetCardProvidersResponseJson?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        listOfCardProviderJsonAdapter.toJson(writer, value_.data)

        writer.endObject()
    }
}
