/*
 * Converts DocumentFileJson to and from a JSON object with a required numeric id and optional
 * uuid, url and thumbnail_pattern strings. fromJson reads known keys into locals, skips unknown
 * ones and tracks in a bit mask which optional keys appeared. When all three appeared it calls the
 * primary constructor. Otherwise it calls the default-argument constructor, which is found by
 * reflection once and cached, so absent fields get the class defaults.
 */
package com.mitanix.component_about.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [DocumentFileJson].
 *
 * @see [DocumentFileJson]
 */
class DocumentFileJsonJsonAdapter(moshi: Moshi) : JsonAdapter<DocumentFileJson>() {
    /**
     * Index i of each name is also the mask bit its branch clears; id sits at 0, and that bit is
     * never cleared.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "uuid", "url", "thumbnail_pattern")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "uuid")

    /**
     * Cached on first lookup; volatile so other threads see the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<DocumentFileJson>? = null

    override fun fromJson(reader: JsonReader): DocumentFileJson {
        var id: Long? = null
        var uuid: String? = null
        var url: String? = null
        var thumbnail_pattern: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id fails here; an absent id fails after the loop
                    // with missingProperty.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    uuid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    thumbnail_pattern = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All optional properties present: use the primary constructor directly
        if (mask0 == 0xfffffff1.toInt()) {
            // Reached only when all three optional keys were read: -1 with bits 1, 2 and 3 cleared
            // is 0xfffffff1, and bit 0 stays set.
            return DocumentFileJson(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                uuid = uuid,
                url = url,
                thumbnail_pattern = thumbnail_pattern
            )
        } else {
            // The parameters are id, the three strings, the mask and a DefaultConstructorMarker,
            // the shape of Kotlin's default-argument constructor.
            val localConstructor: Constructor<DocumentFileJson> = this.constructorRef ?:
                    DocumentFileJson::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: {"id":7,"url":"u"} clears only bit 2, giving 0xfffffffb, so uuid and
            // thumbnail_pattern take their null defaults.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                uuid,
                url,
                thumbnail_pattern,
                mask0,
                null
            )
        }
    }

    /**
     * Writes the four keys in the order of options.
     */
    override fun toJson(writer: JsonWriter, value_: DocumentFileJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("thumbnail_pattern")
        stringAdapter.toJson(writer, value_.thumbnail_pattern)
        writer.endObject()
    }

    /**
     * 38 is the exact length of GeneratedJsonAdapter(DocumentFileJson).
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DocumentFileJson").append(')')
    }
}
