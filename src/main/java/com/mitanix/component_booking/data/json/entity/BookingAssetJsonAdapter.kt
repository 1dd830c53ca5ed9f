/*
 * Converts between the JSON object of a booking asset and BookingAsset, with one adapter per field
 * type fetched from Moshi once at construction. toJson writes twelve keys in a fixed order.
 * fromJson reads keys in any order into locals and records in a bit mask which optional keys
 * appeared. It then builds the object with the primary constructor, or with the cached synthetic
 * default-argument constructor when an optional key was missing. id and name must be present and
 * non-null.
 */
package com.mitanix.component_booking.data.json.entity

import com.mitanix.component_about.data.json.entity.GalleryJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookingAssetJsonAdapter(moshi: Moshi) : JsonAdapter<BookingAsset>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * depend on this order; reordering names without renumbering those branches would store values
     * in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
            "images", "rank", "tags", "instance_counts", "location", "site_id", "translations",
            "settings", "used_instance_tags")

    /**
     * Non-null String adapter, used only for id and name, so a JSON null for either makes fromJson
     * throw.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Shared by description and site_id.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    private val imagesAdapter: JsonAdapter<List<GalleryJson>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, GalleryJson::class.java),
            emptySet(), "images")

    private val rankAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "rank")

    /**
     * Also reused for used_instance_tags, which has the same List<Tag> type.
     */
    private val tagsAdapter: JsonAdapter<List<Tag>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, Tag::class.java), emptySet(),
            "tags")

    private val instanceCountsAdapter: JsonAdapter<InstanceCounts?> = moshi.adapter(
            InstanceCounts::class.java, emptySet(), "instanceCounts")

    private val locationAdapter: JsonAdapter<Location?> = moshi.adapter(Location::class.java,
            emptySet(), "location")

    private val translationsAdapter: JsonAdapter<Translations?> = moshi.adapter(
            Translations::class.java, emptySet(), "translations")

    private val settingsAdapter: JsonAdapter<Settings?> = moshi.adapter(Settings::class.java,
            emptySet(), "settings")

    /**
     * Filled lazily the first time a payload lacks an optional key, and volatile so other threads
     * see the stored reference; two racing threads may both look it up, and either result may be
     * kept.
     */
    @Volatile
    private var constructorRef: Constructor<BookingAsset>? = null

    override fun toJson(writer: JsonWriter, value_: BookingAsset?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("rank")
        rankAdapter.toJson(writer, value_.rank)
        writer.name("tags")
        tagsAdapter.toJson(writer, value_.tags)
        writer.name("instance_counts")
        instanceCountsAdapter.toJson(writer, value_.instanceCounts)
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("site_id")
        nullableStringAdapter.toJson(writer, value_.siteId)
        writer.name("translations")
        translationsAdapter.toJson(writer, value_.translations)
        writer.name("settings")
        settingsAdapter.toJson(writer, value_.settings)
        writer.name("used_instance_tags")
        tagsAdapter.toJson(writer, value_.usedInstanceTags)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): BookingAsset {
        // Starts with all bits set, and each optional key found clears its bit, from bit 2 for
        // description to bit 11 for used_instance_tags; a bit still set tells the synthetic
        // constructor to use that parameter's default. Bits 0 and 1 (id, name) are never cleared.
        // A key present with a null value still clears its bit, so the null is kept.
        var mask0 = -1
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var images: List<GalleryJson>? = null
        var rank: Int? = null
        var tags: List<Tag>? = null
        var instanceCounts: InstanceCounts? = null
        var location: Location? = null
        var siteId: String? = null
        var translations: Translations? = null
        var settings: Settings? = null
        var usedInstanceTags: List<Tag>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    images = imagesAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    rank = rankAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    tags = tagsAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    instanceCounts = instanceCountsAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    location = locationAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    siteId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    translations = translationsAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    settings = settingsAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    usedInstanceTags = tagsAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 2 to 11 removes 4 + 8 + ... + 2048 = 4092 from -1, giving -4093, so this
        // matches only when all ten optional keys appeared. id and name are still checked because
        // the loop never requires them.
        if (mask0 == -4093) {
            return BookingAsset(id ?: throw Util.missingProperty("id", "id", reader), name ?:
            throw Util.missingProperty("name", "name", reader), description, images, rank, tags,
            instanceCounts, location, siteId, translations, settings, usedInstanceTags)
        }
        // Some properties were absent: use the synthetic constructor so they take their defaults
        @Suppress("UNCHECKED_CAST")
        var constructorRef = this.constructorRef
        // The types mirror the primary constructor's twelve parameters, then the Int mask and the
        // default-constructor marker; the nullable Int uses the boxed class, while the mask uses
        // the primitive one.
        if (constructorRef == null) {
            constructorRef = BookingAsset::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, List::class.java,
                    Int::class.javaObjectType, List::class.java, InstanceCounts::class.java,
                    Location::class.java, String::class.java, Translations::class.java,
                    Settings::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructorRef
        }
        // If only id and name arrive, mask0 stays -1 and every optional field gets its declared
        // default; the trailing null fills the marker parameter.
        return constructorRef.newInstance(id ?: throw Util.missingProperty("id", "id", reader), name ?:
        throw Util.missingProperty("name", "name", reader), description, images, rank, tags,
                instanceCounts, location, siteId, translations, settings, usedInstanceTags, mask0,
                null)
    }

    /**
     * Capacity 34 is the exact length of GeneratedJsonAdapter(BookingAsset): 21 + 12 + 1
     * characters.
     */
    override fun toString(): String = StringBuilder(34)
            .append("GeneratedJsonAdapter(").append("BookingAsset").append(')')
            .toString()
}
