/*
 * Converts the challenge-code auth response (access and refresh tokens, expiry, and user) between
 * JSON and ResponseChallengeCodeResponseJson. fromJson reads keys through the options table into
 * local variables and delegates strings and the user object to shared adapters. It builds the
 * result with the primary constructor once the object closes. toJson writes the four properties
 * back in the same key order.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ResponseChallengeCodeResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResponseChallengeCodeResponseJson>() {
  /**
   * Indexes 0 to 3 match the when branches below, and any key not in this list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token", "expires",
      "refresh_token", "user")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "access_token")

  private val userAdapter: JsonAdapter<UserJson> =
      moshi.adapter(UserJson::class.java, emptySet(), "user")

  override fun fromJson(reader: JsonReader): ResponseChallengeCodeResponseJson {
    var accessToken: String? = null
    var expires: String? = null
    var refreshToken: String? = null
    var user: UserJson? = null
    reader.beginObject()
    // If a key repeats, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          accessToken = stringAdapter.fromJson(reader)
          // Every property is required, so an explicit JSON null fails immediately and the error
          // carries the reader's path.
          if (accessToken == null) {
            throw Util.unexpectedNull("access_token", "access_token", reader)
          }
        }
        1 -> {
          expires = stringAdapter.fromJson(reader)
          if (expires == null) {
            throw Util.unexpectedNull("expires", "expires", reader)
          }
        }
        2 -> {
          refreshToken = stringAdapter.fromJson(reader)
          if (refreshToken == null) {
            throw Util.unexpectedNull("refresh_token", "refresh_token", reader)
          }
        }
        3 -> {
          user = userAdapter.fromJson(reader)
          if (user == null) {
            throw Util.unexpectedNull("user", "user", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          // Skipping the value keeps the reader positioned on the next key, so unrecognised fields
          // do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is reported here as missing, which is separate from the null
    // checks in the loop. All four keys must be present because the constructor has no defaults.
    return ResponseChallengeCodeResponseJson(
        access_token = accessToken ?: throw Util.missingProperty("access_token", "access_token", reader),
        expires = expires ?: throw Util.missingProperty("expires", "expires", reader),
        refresh_token = refreshToken ?: throw Util.missingProperty("refresh_token", "refresh_token", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResponseChallengeCodeResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value.access_token)
    writer.name("expires")
    stringAdapter.toJson(writer, value.expires)
    writer.name("refresh_token")
    stringAdapter.toJson(writer, value.refresh_token)
    writer.name("user")
    userAdapter.toJson(writer, value.user)
    writer.endObject()
  }

  public override fun toString(): String {
    val sb = StringBuilder(55)
    sb.append("GeneratedJsonAdapter(").append("ResponseChallengeCodeResponseJson").append(')')
    return sb.toString()
  }
}
