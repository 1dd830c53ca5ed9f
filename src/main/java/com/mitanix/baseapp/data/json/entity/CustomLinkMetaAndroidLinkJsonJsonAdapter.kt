/*
 * Reads and writes CustomLinkMetaAndroidLinkJson as a JSON object with two string keys, using one
 * Moshi String adapter for both. fromJson records in a bit mask which keys appeared. It calls the
 * primary constructor only when both did, and otherwise calls the Kotlin defaults constructor,
 * looked up by reflection once and cached. toJson writes both keys in a fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomLinkMetaAndroidLinkJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CustomLinkMetaAndroidLinkJson>() {
    /**
     * external_link maps to index 0 and store_link to 1 in selectName; the when branches and mask
     * bits below follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("external_link", "store_link")
    private val externalLinkAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "external_link")

    @Volatile
    private var constructorCache: Constructor<CustomLinkMetaAndroidLinkJson>? = null

    override fun fromJson(reader: JsonReader): CustomLinkMetaAndroidLinkJson {
        reader.beginObject()

        var external_linkValue_: String? = null
        var store_linkValue_: String? = null
        // Bit 0 stands for external_link and bit 1 for store_link. Reading a key clears its bit,
        // and a repeated key keeps its last value.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    external_linkValue_ = externalLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    store_linkValue_ = externalLinkAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared. With only store_link present the mask stays
        // 0xfffffffe, so the defaults constructor runs and external_link gets its null default.
        return if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            CustomLinkMetaAndroidLinkJson(external_linkValue_, store_linkValue_)
        } else {
            // Some fields were absent: use the synthetic defaults constructor with the bit mask
            val localConstructor: Constructor<CustomLinkMetaAndroidLinkJson> =
                constructorCache ?: CustomLinkMetaAndroidLinkJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorCache = it }
            localConstructor.newInstance(external_linkValue_, store_linkValue_, mask0, null)
        }
    }

    /**
     * A null value throws instead of being written; both names are always written.
     */
    override fun toJson(writer: JsonWriter, value: CustomLinkMetaAndroidLinkJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("external_link")
        externalLinkAdapter.toJson(writer, value.external_link)
        writer.name("store_link")
        externalLinkAdapter.toJson(writer, value.store_link)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CustomLinkMetaAndroidLinkJson)"
}
