/*
 * Converts AccessSettingsModule to and from a JSON object with Moshi. Reading matches names
 * against a fixed options table and reads each value through a shared Boolean adapter or a
 * List<Int> adapter, skipping unknown names. A bit mask records whether lockCodes, the one
 * defaulted field, appeared. That choice sends construction either to the plain constructor or to
 * the Kotlin default-arguments constructor, which is looked up once by reflection and cached.
 * Writing emits all six fields in a fixed order through the same adapters.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Generated JSON adapter for [AccessSettingsModule].
 */
class AccessSettingsModuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessSettingsModule>() {
    /**
     * The order of these names fixes the indices selectName returns, from 0 for enabled to 5 for
     * singleBadgePlasticUnknown. Reordering them means moving the when branches and the mask bit
     * too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled",
            "lockCodes", "elevatorsPrecallEnabled", "elevatorsPrecallDefault",
            "singleBadgeEnabled", "singleBadgePlasticUnknown")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "enabled")
    private val lockCodesAdapter: JsonAdapter<List<Int>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "lockCodes")
    @Volatile
    private var constructorCache: Constructor<AccessSettingsModule>? = null

    override fun toJson(writer: JsonWriter, value_: AccessSettingsModule?) {
        writeAccessSettingsModule(writer, value_)
    }

    override fun fromJson(reader: JsonReader): AccessSettingsModule {
        var enabled: Boolean? = null
        var lockCodes: List<Int>? = null
        var elevatorsPrecallEnabled: Boolean? = null
        var elevatorsPrecallDefault: Boolean? = null
        var singleBadgeEnabled: Boolean? = null
        var singleBadgePlasticUnknown: Boolean? = null
        // Starts with every bit set. Bit 1 (value 2) stands for lockCodes, the second parameter,
        // and stays set while that name is absent so its default applies.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> enabled = booleanAdapter.fromJson(reader)
                1 -> {
                    lockCodes = lockCodesAdapter.fromJson(reader)
                    // Clears bit 1: -1 and 0xfffffffd gives 0xfffffffd. A duplicate name
                    // overwrites the value and clears the same bit again.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> elevatorsPrecallEnabled = booleanAdapter.fromJson(reader)
                3 -> elevatorsPrecallDefault = booleanAdapter.fromJson(reader)
                4 -> singleBadgeEnabled = booleanAdapter.fromJson(reader)
                5 -> singleBadgePlasticUnknown = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 1 is ever cleared, so equality means lockCodes was present. {"lockCodes":[1]}
        // leaves the mask at 0xfffffffd and takes this branch, while {"enabled":true} keeps it at
        // -1 and falls through.
        if (mask0 == 0xfffffffd.toInt()) {
            return AccessSettingsModule(
                enabled = enabled,
                lockCodes = lockCodes,
                elevatorsPrecallEnabled = elevatorsPrecallEnabled,
                elevatorsPrecallDefault = elevatorsPrecallDefault,
                singleBadgeEnabled = singleBadgeEnabled,
                singleBadgePlasticUnknown = singleBadgePlasticUnknown
            )
        }
        val localConstructor: Constructor<AccessSettingsModule> = this.constructorCache ?: 
                AccessSettingsModule::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
                  List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                  Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                  DefaultConstructorMarker::class.java).also {
                      this.constructorCache = it
                  }
        // Kotlin replaces each argument whose mask bit is set with its declared default, so
        // lockCodes becomes null. Fields without defaults receive the parsed value, or null if
        // their name was missing.
        return localConstructor.newInstance(
            enabled, // enabled
            lockCodes, // lockCodes
            elevatorsPrecallEnabled, // elevatorsPrecallEnabled
            elevatorsPrecallDefault, // elevatorsPrecallDefault
            singleBadgeEnabled, // singleBadgeEnabled
            singleBadgePlasticUnknown, // singleBadgePlasticUnknown
            mask0, // mask0
            null // DefaultConstructorMarker
        )
    }

    fun writeAccessSettingsModule(writer: JsonWriter, value_: AccessSettingsModule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("lockCodes")
        lockCodesAdapter.toJson(writer, value_.lockCodes)
        writer.name("elevatorsPrecallEnabled")
        booleanAdapter.toJson(writer, value_.elevatorsPrecallEnabled)
        writer.name("elevatorsPrecallDefault")
        booleanAdapter.toJson(writer, value_.elevatorsPrecallDefault)
        writer.name("singleBadgeEnabled")
        booleanAdapter.toJson(writer, value_.singleBadgeEnabled)
        writer.name("singleBadgePlasticUnknown")
        booleanAdapter.toJson(writer, value_.singleBadgePlasticUnknown)
        writer.endObject()
    }

    /**
     * The capacity of 42 is the exact result length: 21 for the prefix, 20 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("AccessSettingsModule").append(')')
        }
}
