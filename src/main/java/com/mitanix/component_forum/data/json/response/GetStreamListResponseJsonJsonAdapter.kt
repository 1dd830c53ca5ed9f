/*
 * Converts a JSON object with "paging" and "stream_items" keys to and from
 * GetStreamListResponseJson, handing each value to an adapter that the supplied Moshi provides at
 * construction. Reading matches each name against a fixed options table and keeps the decoded
 * value in a local, skipping names it does not know. The result is built only after the object
 * closes, so key order in the input does not matter. Writing emits both keys in a fixed order, and
 * both values must be present and non-null in either direction.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_forum.data.json.entity.StreamItemJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [GetStreamListResponseJson].
 */
class GetStreamListResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetStreamListResponseJson>() {
    /**
     * The position of each name here is what selectName returns, so this order must match the 0
     * and 1 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "stream_items")
    private val pagingAdapter: JsonAdapter<PagingJson> =
        moshi.adapter(PagingJson::class.java, emptySet(), "paging")
    /**
     * MutableList::class.java is java.util.List on the JVM, so this lookup gets the list adapter
     * for the List<StreamItemJson> field.
     */
    private val streamItemsAdapter: JsonAdapter<List<StreamItemJson>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            StreamItemJson::class.java
        ), emptySet(), "stream_items"
    )

    override fun toString(): String =
        "GeneratedJsonAdapter(GetStreamListResponseJson)"

    override fun fromJson(reader: JsonReader): GetStreamListResponseJson {
        reader.beginObject()
        var _values_0: PagingJson? = null
        var _values_1: List<StreamItemJson>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _values_0 = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "paging",
                        "paging",
                        reader
                    )
                }
                1 -> {
                    _values_1 =
                        streamItemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "stream_items",
                            "stream_items",
                            reader
                        )
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // skipValue consumes the whole unmatched value, including any nested object or
                    // array, so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null and fails here as a missing property;
        // if a key repeats, the last value read wins.
        return GetStreamListResponseJson(
            paging = _values_0 ?: throw Util.missingProperty("paging", "paging", reader),
            stream_items = _values_1 ?: throw Util.missingProperty(
                "stream_items",
                "stream_items", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetStreamListResponseJson?) {
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value_.paging)
        writer.name("stream_items")
        streamItemsAdapter.toJson(writer, value_.stream_items)
        writer.endObject()
    }

}
