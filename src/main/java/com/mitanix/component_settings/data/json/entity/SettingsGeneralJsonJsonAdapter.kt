/*
 * Converts between a JSON object and SettingsGeneralJson using its fifteen keys. fromJson reads
 * the object once. It matches each name against the options table by index, stores the decoded
 * value in a local, and builds the record from those locals at the end. writeValue emits every
 * field in the order the data class declares them. Both directions share one String adapter and
 * one Boolean adapter, taken from the Moshi instance at construction.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SettingsGeneralJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SettingsGeneralJson>() {
   /**
    * Each name's position in this list is the index that selectName returns, so the when branches
    * below must keep the same order. For example, gdpr_anonymization is tenth in the list, so it
    * arrives as 9.
    */
   private val options = JsonReader.Options.of(
      "app_family",
      "app_tagline",
      "apple_store_link",
      "complex_address",
      "complex_address_line_1",
      "complex_address_line_2",
      "complex_contact_phone",
      "data_studio_report",
      "developer_name",
      "gdpr_anonymization",
      "google_play_link",
      "support_email",
      "allow_app_preview",
      "allow_only_approved_domains",
      "allow_registration"
   )

   /**
    * One adapter serves all eleven String fields. The third argument only names a field for error
    * messages if the lookup fails.
    */
   private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "app_family")

   /**
    * The boxed Boolean type lets JSON null map to a Kotlin null for the four flag fields.
    */
   private val nullableBooleanAdapter =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "gdpr_anonymization")

   /**
    * The capacity of 41 is the exact result length: 21 characters for the prefix, 19 for the class
    * name and 1 for the closing parenthesis.
    */
   override fun toString() = buildString(41) {
      append("GeneratedJsonAdapter(").append("SettingsGeneralJson").append(')')
   }

   /**
    * Keys may arrive in any order. A key that appears twice keeps its last value, and a key that
    * never appears stays null. A value of the wrong JSON type, such as a string for a Boolean
    * field, makes the delegate adapter throw.
    */
   override fun fromJson(reader: JsonReader): SettingsGeneralJson {
      var app_family: String? = null
      var app_tagline: String? = null
      var apple_store_link: String? = null
      var complex_address: String? = null
      var complex_address_line_1: String? = null
      var complex_address_line_2: String? = null
      var complex_contact_phone: String? = null
      var data_studio_report: String? = null
      var developer_name: String? = null
      var gdpr_anonymization: Boolean? = null
      var google_play_link: String? = null
      var support_email: String? = null
      var allow_app_preview: Boolean? = null
      var allow_only_approved_domains: Boolean? = null
      var allow_registration: Boolean? = null



      reader.beginObject()


      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            0 -> app_family = nullableStringAdapter.fromJson(reader)

            1 -> app_tagline = nullableStringAdapter.fromJson(reader)

            2 -> apple_store_link = nullableStringAdapter.fromJson(reader)

            3 -> complex_address = nullableStringAdapter.fromJson(reader)

            4 -> complex_address_line_1 = nullableStringAdapter.fromJson(reader)

            5 -> complex_address_line_2 = nullableStringAdapter.fromJson(reader)

            6 -> complex_contact_phone = nullableStringAdapter.fromJson(reader)

            7 -> data_studio_report = nullableStringAdapter.fromJson(reader)

            8 -> developer_name = nullableStringAdapter.fromJson(reader)

            9 -> gdpr_anonymization = nullableBooleanAdapter.fromJson(reader)

            10 -> google_play_link = nullableStringAdapter.fromJson(reader)

            11 -> support_email = nullableStringAdapter.fromJson(reader)

            12 -> allow_app_preview = nullableBooleanAdapter.fromJson(reader)

            13 -> allow_only_approved_domains = nullableBooleanAdapter.fromJson(reader)

            14 -> allow_registration = nullableBooleanAdapter.fromJson(reader)

            // Unknown name: skip it together with its value
            -1 -> {
               reader.skipName()
               // selectName returns -1 without consuming the name, so the name must be skipped
               // before its value.
               reader.skipValue()
            }

            else -> {}
         }
      }
      // endObject after the loop consumes the closing brace, which leaves the reader positioned
      // for whatever reads next.
      reader.endObject()
      return SettingsGeneralJson(
         app_family = app_family,
         app_tagline = app_tagline,
         apple_store_link = apple_store_link,
         complex_address = complex_address,
         complex_address_line_1 = complex_address_line_1,
         complex_address_line_2 = complex_address_line_2,
         complex_contact_phone = complex_contact_phone,
         data_studio_report = data_studio_report,
         developer_name = developer_name,
         gdpr_anonymization = gdpr_anonymization,
         google_play_link = google_play_link,
         support_email = support_email,
         allow_app_preview = allow_app_preview,
         allow_only_approved_domains = allow_only_approved_domains,
         allow_registration = allow_registration
      )
   }

   /**
    * A null value is not written as JSON null here; it is passed to writeValue, which throws.
    */
   override fun toJson(writer: JsonWriter, value_: SettingsGeneralJson?) = writeValue(writer, value_)


   fun writeValue(writer: JsonWriter, value_: SettingsGeneralJson?) {
      value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      writer.beginObject()
      // Each name is written before its value. When the writer's serializeNulls is off, Moshi
      // drops the name if the value is null, so null fields may be missing from the output.
      writer.name("app_family")
      nullableStringAdapter.toJson(writer, value_.app_family)
      writer.name("app_tagline")
      nullableStringAdapter.toJson(writer, value_.app_tagline)
      writer.name("apple_store_link")
      nullableStringAdapter.toJson(writer, value_.apple_store_link)
      writer.name("complex_address")
      nullableStringAdapter.toJson(writer, value_.complex_address)
      writer.name("complex_address_line_1")
      nullableStringAdapter.toJson(writer, value_.complex_address_line_1)
      writer.name("complex_address_line_2")
      nullableStringAdapter.toJson(writer, value_.complex_address_line_2)
      writer.name("complex_contact_phone")
      nullableStringAdapter.toJson(writer, value_.complex_contact_phone)
      writer.name("data_studio_report")
      nullableStringAdapter.toJson(writer, value_.data_studio_report)
      writer.name("developer_name")
      nullableStringAdapter.toJson(writer, value_.developer_name)
      writer.name("gdpr_anonymization")
      nullableBooleanAdapter.toJson(writer, value_.gdpr_anonymization)
      writer.name("google_play_link")
      nullableStringAdapter.toJson(writer, value_.google_play_link)
      writer.name("support_email")
      nullableStringAdapter.toJson(writer, value_.support_email)
      writer.name("allow_app_preview")
      nullableBooleanAdapter.toJson(writer, value_.allow_app_preview)
      writer.name("allow_only_approved_domains")
      nullableBooleanAdapter.toJson(writer, value_.allow_only_approved_domains)
      writer.name("allow_registration")
      nullableBooleanAdapter.toJson(writer, value_.allow_registration)
      writer.endObject()
   }
}
