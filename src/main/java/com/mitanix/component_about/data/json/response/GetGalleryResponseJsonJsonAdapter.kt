/*
 * Converts GetGalleryResponseJson to and from a JSON object with galleries and paging keys, each
 * handled by its own Moshi adapter. Reading loops over the object's names in any order, stores
 * each recognized value in a local variable and skips unknown names. The response is built only
 * after endObject. galleries may stay null, but paging must be present and non-null, or reading
 * throws.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_about.data.json.entity.GalleryJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GetGalleryResponseJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetGalleryResponseJson>() {
    /**
     * selectName returns 0 for galleries and 1 for paging, matching the when branches below, so
     * the order of keys in the input does not matter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("galleries",
            "paging")

    private val galleriesAdapter: JsonAdapter<List<GalleryJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, GalleryJson::class.java), emptySet(), "galleries")

    private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
            emptySet(), "paging")

    override fun toJson(writer: JsonWriter, value_: GetGalleryResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("galleries")
        galleriesAdapter.toJson(writer, value_.galleries)
        writer.name("paging")
        pagingAdapter.toJson(writer, value_.paging)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GetGalleryResponseJson {
        var galleries: List<GalleryJson>? = null
        var paging: PagingJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // galleries has no null check, so both a JSON null and an absent key leave it
                    // null.
                    galleries = galleriesAdapter.fromJson(reader)
                }
                1 -> {
                    // A paging key whose value is null fails here. The exception names both the
                    // property and the JSON key, together with the reader's path.
                    paging = pagingAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paging",
                            "paging", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the paging key never appeared, this throws instead of producing a response without
        // paging.
        return GetGalleryResponseJson(
            galleries = galleries,
            paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
        )
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GetGalleryResponseJson").append(')')
    }
}
