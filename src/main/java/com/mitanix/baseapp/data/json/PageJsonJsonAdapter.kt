/*
 * Converts PageJson to and from JSON with Moshi. fromJson walks the object's keys, hands id and
 * images to adapters looked up once from the Moshi instance, and builds the page only after the
 * object is closed. toJson writes both keys back in a fixed order. The order of names in options
 * sets the index each key maps to in fromJson.
 */
package com.mitanix.baseapp.data.json

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PageJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PageJson>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "images")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val imagesAdapter: JsonAdapter<List<ImageJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ImageJson::class.java), emptySet(), "images")

    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PageJson").append(')')
    }

    public override fun fromJson(reader: JsonReader): PageJson {
        var id: Long? = null
        var images: List<ImageJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other key; a null id is
            // rejected, while a null images simply stays null.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> images = imagesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id still being null here means the key never appeared, which throws a missing-property
        // error; for example {"images":[]} fails.
        return PageJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                images = images
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PageJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("images")
        // images is passed on even when null; whether the key then shows up depends on the
        // writer's serializeNulls setting.
        imagesAdapter.toJson(writer, value_.images)
        writer.endObject()
    }
}
