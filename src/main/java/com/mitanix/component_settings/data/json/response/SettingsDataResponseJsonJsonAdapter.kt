/*
 * Reads and writes the settings payload's three optional sections with Moshi, passing each section
 * to its own nested adapter. fromJson records in a bitmask which keys appeared. When all three
 * were seen, it builds the object with the plain constructor. Otherwise it uses the Kotlin
 * default-argument constructor, which it finds by reflection and caches, so absent sections take
 * their declared defaults. toJson writes all three names.
 */
package com.mitanix.component_settings.data.json.response

import com.mitanix.component_settings.data.json.entity.SettingsAppJson
import com.mitanix.component_settings.data.json.entity.SettingsGeneralJson
import com.mitanix.component_settings.data.json.entity.SettingsModulesJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SettingsDataResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SettingsDataResponseJson>() {

    /**
     * Positions 0, 1 and 2 match the when branches below; any other key selects -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("general", "app", "modules")

    private val generalAdapter: JsonAdapter<SettingsGeneralJson?> = moshi.adapter(SettingsGeneralJson::class.java, emptySet(), "general")

    private val appAdapter: JsonAdapter<SettingsAppJson?> = moshi.adapter(SettingsAppJson::class.java, emptySet(), "app")

    private val modulesAdapter: JsonAdapter<SettingsModulesJson?> = moshi.adapter(
        SettingsModulesJson::class.java,
        emptySet(),
        "modules"
    )

    @Volatile
    private var cachedConstructor: Constructor<SettingsDataResponseJson>? = null

    override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(").append("SettingsDataResponseJson").append(')') }

    override fun fromJson(reader: JsonReader): SettingsDataResponseJson {
        var general: SettingsGeneralJson? = null
        var app: SettingsAppJson? = null
        var modules: SettingsModulesJson? = null
        // All bits start set, and reading general, app or modules clears bit 0, 1 or 2, so a bit
        // still set marks a property to default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    general = generalAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    app = appAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    modules = modulesAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with its low three bits cleared, meaning every key was present. With only app
        // present, the mask ends as -3, so bits 0 and 2 tell the constructor to default general
        // and modules.
        if (mask0 == -8) {
            return SettingsDataResponseJson(
                general = general,
                app = app,
                modules = modules
            )
        } else {
            // Absent properties fall back to their defaults through the synthetic constructor
            val localConstructor = cachedConstructor
            // The constructor is looked up once by reflection and kept in the volatile field. The
            // trailing int and marker parameters belong to the Kotlin default-argument
            // constructor.
            val constructor = localConstructor
                ?: SettingsDataResponseJson::class.java.getDeclaredConstructor(SettingsGeneralJson::class.java,
                        SettingsAppJson::class.java, SettingsModulesJson::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { cachedConstructor = it }
            // The null fills the marker slot, and the mask picks which of the passed values are
            // replaced by defaults.
            return constructor.newInstance(general, app, modules, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SettingsDataResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("general")
        generalAdapter.toJson(writer, value_.general)
        writer.name("app")
        appAdapter.toJson(writer, value_.app)
        writer.name("modules")
        modulesAdapter.toJson(writer, value_.modules)
        writer.endObject()
    }
}
