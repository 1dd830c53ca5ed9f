/*
 * Converts SettingsGeneral to and from a JSON object with Moshi. fromJson reads keys in any order
 * into fifteen local nullable values and builds the object once the closing brace is consumed.
 * toJson writes all fifteen keys in a fixed order. Each name's position in the options table is
 * the index the read loop branches on, so the table, the when branches and the key strings in
 * toJson must change together. One adapter for strings and one for boxed booleans handle every
 * value, and no state is kept between calls.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SettingsGeneralJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SettingsGeneral>() {
  /**
   * selectName returns a name's position in this list, so appFamily is 0 and allowRegistration is
   * 14, matching the branches in fromJson; inserting a name mid-list shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appFamily", "appTagline",
      "appleStoreLink", "complexAddress", "complexAddressLine1", "complexAddressLine2",
      "complexContactPhone", "dataStudioReport", "developerName", "gdprAnonymization",
      "googlePlayLink", "supportEmail", "allowAppPreview", "allowOnlyApprovedDomains",
      "allowRegistration")

  /**
   * All eleven string-valued keys share this adapter, looked up once when this adapter is built.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appFamily")

  /**
   * javaObjectType requests the boxed java.lang.Boolean, so the adapter's value type is Boolean?
   * and the four flags can carry null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "gdprAnonymization")

  /**
   * 37 is the exact result length: 21 characters of prefix, 15 of the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SettingsGeneral").append(')') }

  /**
   * A field whose key is absent stays null, and a key seen twice keeps its last value because each
   * branch simply reassigns.
   */
  public override fun fromJson(reader: JsonReader): SettingsGeneral {
    var appFamily: String? = null
    var appTagline: String? = null
    var appleStoreLink: String? = null
    var complexAddress: String? = null
    var complexAddressLine1: String? = null
    var complexAddressLine2: String? = null
    var complexContactPhone: String? = null
    var dataStudioReport: String? = null
    var developerName: String? = null
    var gdprAnonymization: Boolean? = null
    var googlePlayLink: String? = null
    var supportEmail: String? = null
    var allowAppPreview: Boolean? = null
    var allowOnlyApprovedDomains: Boolean? = null
    var allowRegistration: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Names not in options give -1, and the last branch consumes them with their values so that
      // extra keys do not stop parsing.
      when (reader.selectName(this.options)) {
        0 -> appFamily = this.stringAdapter.fromJson(reader)
        1 -> appTagline = this.stringAdapter.fromJson(reader)
        2 -> appleStoreLink = this.stringAdapter.fromJson(reader)
        3 -> complexAddress = this.stringAdapter.fromJson(reader)
        4 -> complexAddressLine1 = this.stringAdapter.fromJson(reader)
        5 -> complexAddressLine2 = this.stringAdapter.fromJson(reader)
        6 -> complexContactPhone = this.stringAdapter.fromJson(reader)
        7 -> dataStudioReport = this.stringAdapter.fromJson(reader)
        8 -> developerName = this.stringAdapter.fromJson(reader)
        9 -> gdprAnonymization = this.booleanAdapter.fromJson(reader)
        10 -> googlePlayLink = this.stringAdapter.fromJson(reader)
        11 -> supportEmail = this.stringAdapter.fromJson(reader)
        12 -> allowAppPreview = this.booleanAdapter.fromJson(reader)
        13 -> allowOnlyApprovedDomains = this.booleanAdapter.fromJson(reader)
        14 -> allowRegistration = this.booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every argument is passed explicitly, so no constructor default applies and a missing key
    // always yields null for that property.
    return SettingsGeneral(
        appFamily = appFamily,
        appTagline = appTagline,
        appleStoreLink = appleStoreLink,
        complexAddress = complexAddress,
        complexAddressLine1 = complexAddressLine1,
        complexAddressLine2 = complexAddressLine2,
        complexContactPhone = complexContactPhone,
        dataStudioReport = dataStudioReport,
        developerName = developerName,
        gdprAnonymization = gdprAnonymization,
        googlePlayLink = googlePlayLink,
        supportEmail = supportEmail,
        allowAppPreview = allowAppPreview,
        allowOnlyApprovedDomains = allowOnlyApprovedDomains,
        allowRegistration = allowRegistration
    )
  }

  /**
   * Writes all fifteen names on every call, each value through the same adapter that reads it.
   */
  public override fun toJson(writer: JsonWriter, value: SettingsGeneral?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appFamily")
    this.stringAdapter.toJson(writer, value.appFamily)
    writer.name("appTagline")
    this.stringAdapter.toJson(writer, value.appTagline)
    writer.name("appleStoreLink")
    this.stringAdapter.toJson(writer, value.appleStoreLink)
    writer.name("complexAddress")
    this.stringAdapter.toJson(writer, value.complexAddress)
    writer.name("complexAddressLine1")
    this.stringAdapter.toJson(writer, value.complexAddressLine1)
    writer.name("complexAddressLine2")
    this.stringAdapter.toJson(writer, value.complexAddressLine2)
    writer.name("complexContactPhone")
    this.stringAdapter.toJson(writer, value.complexContactPhone)
    writer.name("dataStudioReport")
    this.stringAdapter.toJson(writer, value.dataStudioReport)
    writer.name("developerName")
    this.stringAdapter.toJson(writer, value.developerName)
    writer.name("gdprAnonymization")
    this.booleanAdapter.toJson(writer, value.gdprAnonymization)
    writer.name("googlePlayLink")
    this.stringAdapter.toJson(writer, value.googlePlayLink)
    writer.name("supportEmail")
    this.stringAdapter.toJson(writer, value.supportEmail)
    writer.name("allowAppPreview")
    this.booleanAdapter.toJson(writer, value.allowAppPreview)
    writer.name("allowOnlyApprovedDomains")
    this.booleanAdapter.toJson(writer, value.allowOnlyApprovedDomains)
    writer.name("allowRegistration")
    this.booleanAdapter.toJson(writer, value.allowRegistration)
    writer.endObject()
  }
}
