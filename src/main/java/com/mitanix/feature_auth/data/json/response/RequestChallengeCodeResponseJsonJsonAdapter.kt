/*
 * Converts the challenge-code request response between JSON and RequestChallengeCodeResponseJson
 * with Moshi. fromJson reads each key through the options table and hands its value to a per-type
 * adapter. It also records in a bitmask which optional properties appeared. If every optional key
 * was seen, it calls the primary constructor. Otherwise it calls a reflected default-arguments
 * constructor, which is looked up once and cached. toJson writes all six properties back in a
 * fixed order.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class RequestChallengeCodeResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RequestChallengeCodeResponseJson>() {
  /**
   * The key order here fixes the indexes that selectName returns, so it must match the when
   * branches in fromJson: user_status is 0 and site_id is 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_status", "companies",
      "sso_link", "sso_provider", "location_id", "site_id")

  private val userStatusAdapter: JsonAdapter<UserStatusJson> =
      moshi.adapter(UserStatusJson::class.java, emptySet(), "userStatus")

  private val companiesAdapter: JsonAdapter<List<CompanyDetailJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CompanyDetailJson::class.java), emptySet(), "companies")

  /**
   * One String adapter is shared by sso_link, sso_provider and site_id.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "ssoLink")

  private val locationIdAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "locationId")

  /**
   * The reflective lookup is stored after first use, and Volatile makes the stored reference
   * visible to other threads. Concurrent first calls may each perform the lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<RequestChallengeCodeResponseJson>? = null

  override fun fromJson(reader: JsonReader): RequestChallengeCodeResponseJson {
    var userStatus: UserStatusJson? = null
    var companies: List<CompanyDetailJson>? = null
    var ssoLink: String? = null
    var ssoProvider: String? = null
    var locationId: Int? = null
    var siteId: String? = null
    reader.beginObject()
    // Starts with all bits set. Bits 1 to 5 stand for companies through site_id and are cleared
    // when their key is read, even if the value is null, so an explicit null replaces the default.
    // Bit 0, for userStatus, is never cleared.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userStatus = userStatusAdapter.fromJson(reader)
          if (userStatus == null) {
            // A JSON null for the required user status fails at once, before the rest of the
            // object is read.
            throw Util.unexpectedNull("userStatus", "user_status", reader)
          }
        }
        1 -> {
          companies = companiesAdapter.fromJson(reader)
          // This mask instruction clears the corresponding bits that represent optional properties
          mask = mask and 0x00000002.inv()
        }
        2 -> {
          ssoLink = stringAdapter.fromJson(reader)
          mask = mask and 0x00000004.inv()
        }
        3 -> {
          ssoProvider = stringAdapter.fromJson(reader)
          mask = mask and 0x00000008.inv()
        }
        4 -> {
          locationId = locationIdAdapter.fromJson(reader)
          mask = mask and 0x00000010.inv()
        }
        5 -> {
          siteId = stringAdapter.fromJson(reader)
          mask = mask and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is -1 with bits 1 to 5 (0x3e) cleared, meaning every optional key was present.
    // Example: sending only user_status and sso_link gives 0xfffffffb, which takes the else
    // branch.
    if (mask == 0xffffffc1.toInt()) {
      return RequestChallengeCodeResponseJson(
          userStatus = userStatus ?: throw Util.missingProperty("userStatus", "user_status", reader),
          companies = companies,
          ssoLink = ssoLink,
          ssoProvider = ssoProvider,
          locationId = locationId,
          siteId = siteId
      )
    } else {
      // The synthetic constructor takes the six values, then the mask, then a null marker. Each
      // mask bit still set makes it use that parameter's default instead of the null passed in.
      val localConstructor: Constructor<RequestChallengeCodeResponseJson> =
          this.cachedConstructor
              ?: RequestChallengeCodeResponseJson::class.java.getDeclaredConstructor(UserStatusJson::class.java,
              List::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
              String::class.java, Int::class.javaPrimitiveType!!,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.cachedConstructor = it
              }
      // Arguments for call
      return localConstructor.newInstance(
          userStatus ?: throw Util.missingProperty("userStatus", "user_status", reader),
          companies,
          ssoLink,
          ssoProvider,
          locationId,
          siteId,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RequestChallengeCodeResponseJson?) {
    // A null top-level value is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_status")
    userStatusAdapter.toJson(writer, value.userStatus)
    writer.name("companies")
    companiesAdapter.toJson(writer, value.companies)
    writer.name("sso_link")
    stringAdapter.toJson(writer, value.ssoLink)
    writer.name("sso_provider")
    stringAdapter.toJson(writer, value.ssoProvider)
    writer.name("location_id")
    locationIdAdapter.toJson(writer, value.locationId)
    writer.name("site_id")
    stringAdapter.toJson(writer, value.siteId)
    writer.endObject()
  }

  public override fun toString(): String {
    val sb = StringBuilder(54)
    sb.append("GeneratedJsonAdapter(").append("RequestChallengeCodeResponseJson").append(')')
    return sb.toString()
  }
}
