/*
 * Converts AboutJson to and from a JSON object with the keys about_building, architect, gallery
 * and facts. Each key's value goes to a nested adapter that the constructor obtains once from the
 * Moshi instance. Reading puts each known value into a local, skips any other key, and builds
 * AboutJson from what was found, so keys absent from the input stay null. Writing emits all four
 * keys in a fixed order through the same nested adapters.
 */
package com.mitanix.component_about.data.json.entity

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Generated JSON adapter for the data classes.
 *
 * @see [AboutJson]
 */
class AboutJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AboutJson>() {
    /**
     * The position of each name here is the index that selectName returns, so the branches in
     * fromJson must keep the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("about_building", "architect", "gallery", "facts")

    private val aboutBuildingAdapter: JsonAdapter<AboutBuildingJson> = moshi.adapter<AboutBuildingJson>(AboutBuildingJson::class.java, emptySet(),
        "about_building")

    private val architectAdapter: JsonAdapter<AboutArchitectJson> = moshi.adapter<AboutArchitectJson>(AboutArchitectJson::class.java, emptySet(),
        "architect")

    /**
     * The list adapters are requested with a parameterized List type, so Moshi resolves the
     * element adapter for ImageJson or AboutFactJson.
     */
    private val galleryAdapter: JsonAdapter<List<ImageJson>> =
        moshi.adapter<List<ImageJson>>(Types.newParameterizedType(List::class.java,
            ImageJson::class.java), emptySet(), "gallery")

    private val factsAdapter: JsonAdapter<List<AboutFactJson>> =
        moshi.adapter<List<AboutFactJson>>(Types.newParameterizedType(List::class.java,
            AboutFactJson::class.java), emptySet(), "facts")

    override fun fromJson(reader: JsonReader): AboutJson {
        var about_building: AboutBuildingJson? = null
        var architect: AboutArchitectJson? = null
        var gallery: List<ImageJson>? = null
        var facts: List<AboutFactJson>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields -1 for a name not in options and leaves that name unread, which is
            // why the -1 branch calls skipName before skipValue.
            when (reader.selectName(options)) {
                0 -> about_building = aboutBuildingAdapter.fromJson(reader)
                1 -> architect = architectAdapter.fromJson(reader)
                2 -> gallery = galleryAdapter.fromJson(reader)
                3 -> facts = factsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AboutJson(
            about_building = about_building,
            architect = architect,
            gallery = gallery,
            facts = facts
        )
    }

    override fun toJson(writer: JsonWriter, value_: AboutJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("about_building")
        aboutBuildingAdapter.toJson(writer, value_.about_building)
        writer.name("architect")
        architectAdapter.toJson(writer, value_.architect)
        writer.name("gallery")
        galleryAdapter.toJson(writer, value_.gallery)
        writer.name("facts")
        factsAdapter.toJson(writer, value_.facts)
        writer.endObject()
    }

    /**
     * Capacity 31 is the exact length of GeneratedJsonAdapter(AboutJson): a 21-character prefix, 9
     * characters of class name and the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AboutJson").append(')')
    }
}
