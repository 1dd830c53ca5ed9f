/*
 * Reads and writes UserAgreementJson as a JSON object whose "type" string and "is_valid" boolean
 * are both required. Keys may come in any order, and unknown ones are skipped. toJson writes type,
 * then is_valid.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserAgreementJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserAgreementJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "is_valid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Boolean::class.java is the primitive boolean type, matching the non-null is_valid; a JSON null
   * for it throws in fromJson instead of becoming false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "is_valid")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("UserAgreementJson").append(')') }

  override fun fromJson(reader: JsonReader): UserAgreementJson {
    var type: String? = null
    var isValid: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> isValid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_valid",
            "is_valid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // isValid is a Boolean? local only so an absent key can be told from a read value:
    // {"type":"terms"} throws missingProperty for is_valid, and {"is_valid":false} throws it for
    // type.
    return UserAgreementJson(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        is_valid = isValid ?: throw Util.missingProperty("is_valid", "is_valid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserAgreementJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("is_valid")
    booleanAdapter.toJson(writer, value_.is_valid)
    writer.endObject()
  }
}
