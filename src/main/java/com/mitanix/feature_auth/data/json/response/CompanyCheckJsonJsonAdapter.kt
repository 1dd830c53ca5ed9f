/*
 * Converts CompanyCheckJson to and from JSON objects for Moshi. Writing emits all five keys in a
 * fixed order, nulls included. Reading matches each key against options and records in a bit mask
 * which fields appeared. It then builds the object through the normal constructor when all five
 * were seen, or otherwise through the reflective defaults constructor kept in constructorCache.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class CompanyCheckJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyCheckJson>() {
  /**
   * Key order here fixes the indices selectName returns, so the when branches in fromJson must
   * stay in step with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_status", "companies",
      "location_id", "sso_link", "sso_provider")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "user_status")

  private val listAdapter: JsonAdapter<List<CompanyDetailJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CompanyDetailJson::class.java),
      emptySet(), "companies")

  /**
   * Boxed Long so the value can be null and match the Long? constructor parameter.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "location_id")

  @Volatile
  private var constructorCache: Constructor<CompanyCheckJson>? = null

  override fun toJson(writer: JsonWriter, value: CompanyCheckJson?) {
    // Null objects are rejected here; callers that need null must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_status")
    stringAdapter.toJson(writer, value.user_status)
    writer.name("companies")
    listAdapter.toJson(writer, value.companies)
    writer.name("location_id")
    longAdapter.toJson(writer, value.location_id)
    writer.name("sso_link")
    stringAdapter.toJson(writer, value.sso_link)
    writer.name("sso_provider")
    stringAdapter.toJson(writer, value.sso_provider)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): CompanyCheckJson {
    var user_status: String? = null
    var companies: List<CompanyDetailJson>? = null
    var location_id: Long? = null
    var sso_link: String? = null
    var sso_provider: String? = null
    // All bits start set; each branch clears the bit of the key it read, from bit 0 for
    // user_status to bit 4 for sso_provider, and a JSON null still counts as read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          user_status = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          companies = listAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          location_id = longAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          sso_link = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          sso_provider = stringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means the low five bits are clear, so every key appeared. Example: with only
    // companies and location_id present, -1 & ~2 & ~4 = 0xfffffff9, which leaves bits 0, 3 and 4
    // set, so the else branch runs and user_status, sso_link and sso_provider take their defaults.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CompanyCheckJson(
          user_status = user_status,
          companies = companies,
          location_id = location_id,
          sso_link = sso_link,
          sso_provider = sso_provider)
    } else {
      // Reflectively invoke the synthetic defaults constructor, which fills in the defaults for
      // the parameters whose bits are still set in the mask.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CompanyCheckJson> = this.constructorCache ?:
          CompanyCheckJson::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Long::class.javaObjectType, String::class.java, String::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // The last two arguments are the mask and a null for the marker parameter that sets the
      // defaults constructor apart.
      return localConstructor.newInstance(
          user_status,
          companies,
          location_id,
          sso_link,
          sso_provider,
          mask,
          null)
    }
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CompanyCheckJson").append(')') }
}
