/*
 * Converts BaseSettingsModule to and from a one-field JSON object with Moshi. fromJson reads
 * "enabled", skips other names, and records in bit 0 of a mask whether that key appeared. If it
 * did, the constructor is called directly. Otherwise the cached default-arguments constructor is
 * called so the declared default applies. writeBaseSettingsModule writes the single field.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Generated JSON adapter for [BaseSettingsModule].
 */
class BaseSettingsModuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BaseSettingsModule>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "enabled")

    @Volatile
    private var constructorCache: Constructor<BaseSettingsModule>? = null

    override fun toJson(writer: JsonWriter, value_: BaseSettingsModule?) {
        writeBaseSettingsModule(writer, value_)
    }

    override fun fromJson(reader: JsonReader): BaseSettingsModule {
        var enabled: Boolean? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    enabled = booleanAdapter.fromJson(reader)
                    // Bit 0 stands for enabled, the only parameter; clearing it turns -1 into
                    // 0xfffffffe.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves the mask at -1, so enabled ends up false from its default. A
        // present key, whatever it was read as, clears the bit, and the read value is used as is.
        if (mask0 == 0xfffffffe.toInt()) {
            return BaseSettingsModule(
                enabled = enabled
            )
        }
        val localConstructor: Constructor<BaseSettingsModule> = this.constructorCache ?: 
                BaseSettingsModule::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                  Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                      this.constructorCache = it
                  }
        return localConstructor.newInstance(
            enabled, // enabled
            mask0, // mask0
            null // DefaultConstructorMarker
        )
    }

    fun writeBaseSettingsModule(writer: JsonWriter, value_: BaseSettingsModule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }

    /**
     * 40 is the exact length: 21 for the prefix, 18 for the name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("BaseSettingsModule").append(')')
        }
}
