/*
 * Moshi adapter that reads and writes DestinationAccess as a JSON object with the keys allowed,
 * from and to. Reading matches each name against the options table and passes the value through a
 * nullable sub-adapter. Unknown keys are skipped, and the object is built from whatever was seen,
 * so absent keys stay null. A single String adapter serves both from and to.
 */
package com.mitanix.component_destination.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DestinationAccessJsonAdapter(moshi: Moshi) : JsonAdapter<DestinationAccess>() {
  /**
   * The order fixes the indices selectName returns: 0 for allowed, 1 for from, 2 for to.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("allowed", "from", "to")

  /**
   * javaObjectType gives the boxed Boolean, so a JSON null or a missing key can stay null.
   */
  private val allowedAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "allowed")

  private val fromAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "_from")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DestinationAccess").append(')') }

  public override fun toJson(writer: JsonWriter, value_: DestinationAccess?) {
     if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
     writer.name("allowed")
    allowedAdapter.toJson(writer, value_.allowed)

     writer.name("from")
    fromAdapter.toJson(writer, value_._from)

     writer.name("")
    fromAdapter.toJson(writer, value_._to)

    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): DestinationAccess? {
    reader.beginObject()

    var allowed: Boolean? = null
    var _from: String? = null
    var _to: String? = null

     while (reader.hasNext()) {
      when (reader.selectName(options)) {
         0 -> {
           allowed = allowedAdapter.fromJson(reader)
         }
         1 -> {
           _from = fromAdapter.fromJson(reader)
         }
         2 -> {
           _to = fromAdapter.fromJson(reader)
         }
         -1 -> {
           // Unknown name, skip it.
           reader.skipName()
           reader.skipValue()
         }
       }
     }

    reader.endObject()
    // No field is required; if a key repeats, the last value read wins.
    return DestinationAccess(
        allowed = allowed,
        _from = _from,
        _to = _to
    )
  }
}
