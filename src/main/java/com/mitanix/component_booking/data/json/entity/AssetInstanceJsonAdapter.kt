/*
 * Converts AssetInstance to and from JSON with Moshi, delegating each field to a per-type adapter
 * built once in the constructor. Reading walks the object's names through the options table,
 * rejects a null or absent id or name, and records in a bit mask which optional fields appeared.
 * When all three optional fields appeared, the primary constructor is called directly; otherwise a
 * reflected defaults constructor, looked up once and cached, receives the mask so that absent
 * fields take their declared defaults. Writing emits every field under its JSON name.
 */
package com.mitanix.component_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [AssetInstance].
 */
class AssetInstanceJsonAdapter(moshi: Moshi) : JsonAdapter<AssetInstance>() {
    /**
     * The order here fixes the indexes that selectName returns in fromJson, so reordering these
     * names changes which branch handles each field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "rank",
        "tags",
        "asset_id"
    )

    /**
     * Shared by id and name; a JSON null read through it is rejected in fromJson rather than here.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Boxed Int type so that a JSON null can be read into the nullable rank.
     */
    private val rankAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "rank"
    )

    private val tagsAdapter: JsonAdapter<List<Tag>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Tag::class.java
        ),
        emptySet(),
        "tags"
    )

    /**
     * Separate from stringAdapter because this one is allowed to return null for asset_id.
     */
    private val assetIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "assetId"
    )

    @Volatile
    private var constructorCache: Constructor<AssetInstance>? = null

    override fun toString(): String {
        val name = "AssetInstance"
        return buildString(35 + name.length) {
            append("GeneratedJsonAdapter(")
            append(name)
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AssetInstance {
        // Starts with every bit set; reading rank, tags or asset_id clears bit 2, 3 or 4, matching
        // that parameter's position in the constructor.
        var mask = -1
        var id: String? = null
        var name: String? = null
        var rank: Int? = null
        var tags: List<Tag>? = null
        var assetId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    rank = rankAdapter.fromJson(reader)
                    // Cleared even when the value is an explicit JSON null, so an explicit null is
                    // passed through rather than replaced by the default.
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    tags = tagsAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    assetId = assetIdAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                -1 -> {
                    // Unknown names and their values are skipped, so extra fields in the payload
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read, so the primary constructor suffices.
        if (mask == 0xFFFFFFE3.toInt()) {
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            if (name == null) {
                throw Util.missingProperty("name", "name", reader)
            }
            return AssetInstance(
                id = id,
                name = name,
                rank = rank,
                tags = tags,
                assetId = assetId
            )
        } else {
            val localConstructor = constructorCache
            // Concurrent first calls may each perform the lookup; whichever stores last is kept,
            // and later calls reuse it.
            val constructorCache: Constructor<AssetInstance> = localConstructor
                ?: AssetInstance::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    List::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorCache = it }
            // The mask tells the defaults constructor which optional parameters to replace with
            // their defaults, and the trailing null fills the marker parameter.
            return constructorCache.newInstance(*arrayOf(id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                rank,
                tags,
                assetId,
                mask,
                null))
        }
    }

    override fun toJson(writer: JsonWriter, value: AssetInstance?) {
        if (value == null) {
            // Nullable input must be handled by wrapping this adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null optional fields are still handed to the writer, which decides whether a null is
        // emitted.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("rank")
        rankAdapter.toJson(writer, value.rank)
        writer.name("tags")
        tagsAdapter.toJson(writer, value.tags)
        writer.name("asset_id")
        assetIdAdapter.toJson(writer, value.assetId)
        writer.endObject()
    }
}
