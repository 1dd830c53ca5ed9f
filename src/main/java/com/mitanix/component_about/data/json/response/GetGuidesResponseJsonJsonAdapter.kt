/*
 * Converts GetGuidesResponseJson to and from JSON with Moshi, handing each field to an adapter
 * built once in the constructor from the given Moshi instance. Reading fills two nullable locals
 * while walking the object's names in any order, then builds the result only after the closing
 * brace, so a missing or null field fails instead of defaulting. Writing always emits paging
 * first, then guides.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_about.data.json.entity.GuideJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * {@link JsonAdapter} for {@link GetGuidesResponseJson}.
 **/
class GetGuidesResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetGuidesResponseJson>() {
    /**
     * Index order matters: selectName returns 0 for paging and 1 for guides, matching the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "guides")

    private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
            emptySet(), "paging")

    private val guidesAdapter: JsonAdapter<List<GuideJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GuideJson::class.java),
            emptySet(), "guides")

    override fun fromJson(reader: JsonReader): GetGuidesResponseJson {
        var paging: PagingJson? = null
        var guides: List<GuideJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped with their values, so extra members are
            // ignored; a repeated name overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging",
                        "paging", reader)
                1 -> guides = guidesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guides",
                        "guides", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null, which raises missingProperty here.
        return GetGuidesResponseJson(
                paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
                guides = guides ?: throw Util.missingProperty("guides", "guides", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetGuidesResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value_.paging)
        writer.name("guides")
        guidesAdapter.toJson(writer, value_.guides)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetGuidesResponseJson)"
}
