/*
 * Reads and writes Settings as a JSON object with three nested sections, and each section is
 * handled by the Moshi adapter for its type. While reading, a bit mask records which keys
 * appeared. When all three keys appear, the primary constructor is used. Otherwise a
 * default-argument constructor, found by reflection and cached in constructorRef, fills the
 * missing sections with the class's own defaults.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class SettingsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Settings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("general", "app", "modules")

  private val generalAdapter: JsonAdapter<SettingsGeneral> =
      moshi.adapter(SettingsGeneral::class.java, emptySet(), "general")

  private val appAdapter: JsonAdapter<SettingsApp> = moshi.adapter(SettingsApp::class.java,
      emptySet(), "app")

  private val modulesAdapter: JsonAdapter<SettingsModules> =
      moshi.adapter(SettingsModules::class.java, emptySet(), "modules")

  /**
   * It is volatile so that a constructor cached by one thread is visible to the others. If two
   * first calls race, both may do the lookup, which only repeats it.
   */
  @Volatile
  private var constructorRef: Constructor<Settings>? = null

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Settings").append(')') }

  public override fun fromJson(reader: JsonReader): Settings {
    var general: SettingsGeneral? = null
    var app: SettingsApp? = null
    var modules: SettingsModules? = null
    // Starts with every bit set. 1f.toInt() is 1, so reading general, app and modules clears bits
    // 0, 1 and 2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          general = this.generalAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt().inv())
        }
        1 -> {
          app = this.appAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 1).inv()
        }
        2 -> {
          modules = this.modulesAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with bits 0 to 2 cleared, which means all three keys were read. If only general is
    // present, the mask is -2 and the branch below runs.
    if (mask0 == -8) {
      return Settings(
          general = general,
          app = app,
          modules = modules
      )
    }
    val localConstructor: Constructor<Settings>? = this.constructorRef
    return if (localConstructor == null) {
      // The declared parameters come first, then an Int whose set bits mark which parameters take
      // their defaults, then a marker passed as null.
      val paramTypes: Array<Class<out Any?>> = arrayOf<Class<out Any?>>(SettingsGeneral::class.java,
          SettingsApp::class.java,
          SettingsModules::class.java,
          Int::class.javaPrimitiveType!!,
          DefaultConstructorMarker::class.java)
      Settings::class.java.getDeclaredConstructor(*paramTypes).also {
          this.constructorRef = it }
    } else {
      localConstructor
    }.newInstance(general, app, modules, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value: Settings?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("general")
    this.generalAdapter.toJson(writer, value.general)
    writer.name("app")
    this.appAdapter.toJson(writer, value.app)
    writer.name("modules")
    this.modulesAdapter.toJson(writer, value.modules)
    writer.endObject()
  }
}
