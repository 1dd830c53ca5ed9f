/*
 * Converts CustomLinkContentJson to and from JSON. While reading, a bit mask records which of the
 * two keys appeared. When both appeared, the plain constructor is used. Otherwise a reflective
 * default-argument constructor, cached after its first lookup, lets absent properties take their
 * declared defaults.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomLinkContentJsonJsonAdapter(
        moshi: Moshi
) : JsonAdapter<CustomLinkContentJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("language_id", "label")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "language_id")

    /**
     * Volatile so that a constructor found by one thread is seen by other threads; concurrent
     * first calls may each do the lookup.
     */
    @Volatile
    private var constructorCache: Constructor<CustomLinkContentJson>? = null

    override fun fromJson(
            reader: JsonReader
    ): CustomLinkContentJson {
        // All bits set means every parameter still takes its default; bit 0 stands for language_id
        // and bit 1 for label.
        var _mask0 = -1
        reader.beginObject()
        var language_id: String? = null
        var label: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    language_id = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // passed instead of the default.
                    _mask0 = _mask0 and 1.inv()
                }
                1 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When both keys are seen, -1 with bits 0 and 1 cleared is 0xfffffffc. With only label
        // present the mask is 0xfffffffd, so the else branch runs and language_id gets its
        // default.
        if (_mask0 == 0xfffffffc.toInt()) {
            return CustomLinkContentJson(
                    language_id = language_id,
                    label = label
            )
        } else {
            // Looks up the Kotlin default-argument constructor, which takes both parameters, then
            // the mask, then the marker type; set mask bits pick the parameters that take
            // defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CustomLinkContentJson> =
                    this@CustomLinkContentJsonJsonAdapter.constructorCache ?:
                    CustomLinkContentJson::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this@CustomLinkContentJsonJsonAdapter.constructorCache = it }
            return localConstructor.newInstance(language_id, label, _mask0, null)
        }
    }

    override fun toJson(
            writer: JsonWriter,
            value_: CustomLinkContentJson?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language_id")
        nullableStringAdapter.toJson(writer, value_.language_id)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.endObject()
    }

    /**
     * 43 is the exact length: a 21-character prefix, the 21-character class name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("CustomLinkContentJson").append(')')
    }
}
