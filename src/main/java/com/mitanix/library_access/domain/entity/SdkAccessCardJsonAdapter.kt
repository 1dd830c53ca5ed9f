/*
 * Converts SdkAccessCard to and from a JSON object with Moshi. fromJson reads the four known keys
 * in any order into local variables, skips unknown keys, then builds the card. toJson writes all
 * four fields in a fixed order. cardNumber is the only required field; activated, beginDate and
 * endDate may be absent or null.
 */
package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class SdkAccessCardJsonAdapter(moshi: Moshi) : JsonAdapter<SdkAccessCard>() {
  /**
   * Each name's position here is the index selectName returns, so reordering this list means
   * changing the when branches in fromJson to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardNumber", "activated", "beginDate",
      "endDate")

  private val cardNumberAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "cardNumber")

  private val activatedAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "activated")

  /**
   * One DateTime adapter serves both beginDate and endDate.
   */
  private val dateTimeAdapter: JsonAdapter<DateTime?> = moshi.adapter(DateTime::class.java,
      emptySet(), "beginDate")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SdkAccessCard").append(')') }

  override fun fromJson(reader: JsonReader): SdkAccessCard {
    var cardNumber: String? = null
    var activated: Boolean? = null
    var beginDate: DateTime? = null
    var endDate: DateTime? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for names not in options; those name/value pairs are skipped, so
      // extra keys do not fail parsing.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null cardNumber throws at once, while a missing key throws only after the
        // whole object is read.
        0 -> cardNumber = cardNumberAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cardNumber", "cardNumber", reader)
        1 -> activated = activatedAdapter.fromJson(reader)
        2 -> beginDate = dateTimeAdapter.fromJson(reader)
        3 -> endDate = dateTimeAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Example: {"cardNumber":"A1"} yields a card whose activated, beginDate and endDate are all
    // null.
    return SdkAccessCard(
        cardNumber = cardNumber ?:
            throw Util.missingProperty("cardNumber", "cardNumber", reader)
,
        activated = activated, beginDate = beginDate, endDate = endDate
    )
  }

  override fun toJson(writer: JsonWriter, value: SdkAccessCard?) {
    // A null value cannot be written as an object, so the call throws instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("cardNumber")
    cardNumberAdapter.toJson(writer, value.cardNumber)
    writer.name("activated")
    activatedAdapter.toJson(writer, value.activated)
    writer.name("beginDate")
    dateTimeAdapter.toJson(writer, value.beginDate)
    writer.name("endDate")
    dateTimeAdapter.toJson(writer, value.endDate)
    writer.endObject()
  }
}
