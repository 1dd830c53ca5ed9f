/*
 * Converts CreateUserVerificationResponseJson to and from a JSON object with a single status key,
 * and hands the value to Moshi's VerificationStatusJson adapter. Reading skips unknown keys and
 * fails rather than build an object without a status.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.feature_auth.data.json.entity.VerificationStatusJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class CreateUserVerificationResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateUserVerificationResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val statusAdapter: JsonAdapter<VerificationStatusJson> =
      moshi.adapter(VerificationStatusJson::class.java, emptySet(), "status")

  override fun toJson(writer: JsonWriter, value: CreateUserVerificationResponseJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): CreateUserVerificationResponseJson {
    var status: VerificationStatusJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A status that is present but null throws at once, naming the field and the reader path.
        0 -> status = statusAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after the whole object is consumed, so a missing status key is reported here
    // rather than inside the loop.
    return CreateUserVerificationResponseJson(
        status = status ?: throw missingProperty("status", "status", reader))
  }

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("CreateUserVerificationResponseJson")
      .append(')') }
}
