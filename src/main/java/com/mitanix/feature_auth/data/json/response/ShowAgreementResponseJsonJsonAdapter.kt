/*
 * Converts ShowAgreementResponseJson to and from a JSON object whose only recognised key is
 * agreement, delegating the nested value to an AgreementJson adapter.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.feature_auth.data.json.entity.AgreementJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ShowAgreementResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ShowAgreementResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("agreement")

  private val agreementAdapter: JsonAdapter<AgreementJson> =
      moshi.adapter(AgreementJson::class.java, emptySet(), "agreement")

  override fun fromJson(reader: JsonReader): ShowAgreementResponseJson {
    var agreement: AgreementJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null is rejected here. Other keys are skipped, so an object holding only
          // unknown keys reaches the missing-property check below.
          agreement = agreementAdapter.fromJson(reader)
          if (agreement == null) {
            throw Util.unexpectedNull("agreement", "agreement", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws when agreement never appeared, since the property has no default value.
    return ShowAgreementResponseJson(
        agreement = agreement ?: throw Util.missingProperty("agreement", "agreement", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ShowAgreementResponseJson?) {
    // Null top-level values are refused, so callers that need them must wrap the adapter with
    // nullSafe, as the message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agreement")
    agreementAdapter.toJson(writer, value.agreement)
    writer.endObject()
  }

  public override fun toString(): String {
    val sb = StringBuilder(47)
    sb.append("GeneratedJsonAdapter(").append("ShowAgreementResponseJson").append(')')
    return sb.toString()
  }
}
