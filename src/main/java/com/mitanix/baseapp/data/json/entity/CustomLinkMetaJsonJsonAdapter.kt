/*
 * Converts CustomLinkMetaJson to and from a JSON object with four keys, passing the nested android
 * object and the three string keys to adapters taken from the supplied Moshi. Reading tracks which
 * keys appeared in a bit mask. If every key is present it calls the constructor directly;
 * otherwise it calls a cached reflective constructor so the class's own defaults fill the gaps.
 * Writing emits all four keys in a fixed order.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class CustomLinkMetaJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CustomLinkMetaJson>() {
  /**
   * The index order must match the when branches in fromJson: selectName returns 0 to 3 for these
   * names and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("android", "browser_type",
      "external_link", "external_link_template")

  private val androidAdapter: JsonAdapter<CustomLinkMetaAndroidLinkJson> =
      moshi.adapter(CustomLinkMetaAndroidLinkJson::class.java, emptySet(), "android")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "browser_type")

  @Volatile
  private var constructorRef: Constructor<CustomLinkMetaJson>? = null

  override fun fromJson(reader: JsonReader): CustomLinkMetaJson {
    var android: CustomLinkMetaAndroidLinkJson? = null
    var browser_type: String? = null
    var external_link: String? = null
    var external_link_template: String? = null
    // A cleared bit marks a property read from JSON; set bits fall back to constructor defaults.
    var mask0 = -1
    reader.beginObject()
    // A repeated key is read again and its last value wins. An explicit JSON null still clears the
    // bit, so null is passed instead of the default.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          android = androidAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }

        1 -> {
          browser_type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }

        2 -> {
          external_link = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }

        3 -> {
          external_link_template = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with the low four bits cleared, so every key was present. Example: input with only
    // android and external_link takes mask0 from -1 to -2 to -6. Bits 0x2 and 0x8 stay set, so
    // browser_type and external_link_template get their defaults in the branch below.
    if (mask0 == -16) {
      return CustomLinkMetaJson(
        android = android,
        browser_type = browser_type,
        external_link = external_link,
        external_link_template = external_link_template
      )
    } else {
      // Kotlin's default-argument constructor takes the mask and a DefaultConstructorMarker,
      // passed as null, after the four values.
      val localConstructor: Constructor<CustomLinkMetaJson> = this.constructorRef ?:
          CustomLinkMetaJson::class.java.getDeclaredConstructor(CustomLinkMetaAndroidLinkJson::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(android, browser_type, external_link,
          external_link_template, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: CustomLinkMetaJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android")
    this.androidAdapter.toJson(writer, value_.android)
    writer.name("browser_type")
    this.stringAdapter.toJson(writer, value_.browser_type)
    writer.name("external_link")
    this.stringAdapter.toJson(writer, value_.external_link)
    writer.name("external_link_template")
    this.stringAdapter.toJson(writer, value_.external_link_template)
    writer.endObject()
  }

  /**
   * A capacity of 40 is exactly the built length: 21 characters of prefix, 18 of class name and 1
   * for the bracket.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CustomLinkMetaJson").append(')') }
}
