/*
 * Converts CustomLinkJson to and from JSON with Moshi's streaming reader and writer. fromJson
 * accepts keys in any order and notes in a bit mask which of the six fields appeared. When all six
 * appeared it builds the object through the primary constructor; otherwise it uses the Kotlin
 * defaults constructor, found by reflection and cached. toJson writes the six keys back in a fixed
 * order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomLinkJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CustomLinkJson>() {
    /**
     * Key order here fixes the indices selectName returns below, label 0 through contents 5, so
     * reordering this list means renumbering the when branches and their mask bits.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("label", "meta", "type", "uuid", "target_type", "contents")
    /**
     * One String adapter serves label, type, uuid and target_type, since all four are nullable
     * strings.
     */
    private val labelAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "label")
    private val metaAdapter: JsonAdapter<CustomLinkMetaJson?> =
        moshi.adapter(CustomLinkMetaJson::class.java, emptySet(), "meta")
    private val contentsAdapter: JsonAdapter<List<CustomLinkContentJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CustomLinkContentJson::class.java),
            emptySet(),
            "contents"
        )

    @Volatile
    private var constructorCache: Constructor<CustomLinkJson>? = null

    override fun fromJson(reader: JsonReader): CustomLinkJson {
        reader.beginObject()

        var labelValue_: String? = null
        var metaValue_: CustomLinkMetaJson? = null
        var typeValue_: String? = null
        var uuidValue_: String? = null
        var target_typeValue_: String? = null
        var contentsValue_: List<CustomLinkContentJson>? = null
        // Every bit starts set, and reading a field clears its own bit (label bit 0 up to contents
        // bit 5), so a bit still set marks that field as absent.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the key is not in options: the name and its whole value, nested or
                    // not, are skipped so reading resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A key seen twice keeps its last value, and clearing an already cleared bit
                    // changes nothing.
                    labelValue_ = labelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    metaValue_ = metaAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    typeValue_ = labelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    uuidValue_ = labelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    target_typeValue_ = labelAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    contentsValue_ = contentsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 has only the low six bits clear, meaning every field was read. With only
        // label and meta present the mask is 0xfffffffc, so the else branch runs. Since every
        // default is null and the locals start null, both branches give the same values.
        return if (mask0 == 0xffffffc0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            CustomLinkJson(
                labelValue_, metaValue_, typeValue_, uuidValue_, target_typeValue_, contentsValue_
            )
        } else {
            // Some fields were absent: use the synthetic defaults constructor with the bit mask
            val localConstructor: Constructor<CustomLinkJson> =
                constructorCache ?: CustomLinkJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    CustomLinkMetaJson::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorCache = it }
            // Arguments must match the parameter types looked up above, in order; the final null
            // fills the marker parameter.
            localConstructor.newInstance(
                labelValue_,
                metaValue_,
                typeValue_,
                uuidValue_,
                target_typeValue_,
                contentsValue_,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value throws rather than writing JSON null. All six names are written on every call,
     * in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value: CustomLinkJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        labelAdapter.toJson(writer, value.label)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        writer.name("type")
        labelAdapter.toJson(writer, value.type)
        writer.name("uuid")
        labelAdapter.toJson(writer, value.uuid)
        writer.name("target_type")
        labelAdapter.toJson(writer, value.target_type)
        writer.name("contents")
        contentsAdapter.toJson(writer, value.contents)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CustomLinkJson)"
}
