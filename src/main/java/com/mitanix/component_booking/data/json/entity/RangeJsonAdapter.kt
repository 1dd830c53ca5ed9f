/*
 * Converts Range to and from a JSON object with keys from and to, using the same mask scheme. A
 * cleared bit marks a key that was read; when both are cleared the constructor is called directly,
 * and anything else goes through the default-argument constructor.
 */
package com.mitanix.component_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class RangeJsonAdapter(moshi: Moshi) : JsonAdapter<Range>() {
  private val options: JsonReader.Options = JsonReader.Options.of("from", "to")

  /**
   * This one String adapter decodes and encodes both from and to.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "from")

  @Volatile
  private var constructorRef: Constructor<Range>? = null

  /**
   * 27 = 21 + 5 + 1, the exact output length.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Range").append(')') }

  override fun fromJson(reader: JsonReader): Range {
    var from: String? = null
    var to: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key overwrites the earlier value and simply clears the same bit again.
          from = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          to = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Example: {"from":"a"} leaves the mask at 0xfffffffe, so the constructor below gives to its
    // default of null.
    return if (mask0 == 0xfffffffc.toInt()) {
      Range(
          from = from,
          to = to
      )
    } else {
      val localConstructor: Constructor<Range> = this.constructorRef ?:
          Range::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Integer.TYPE, DefaultConstructorMarker::class.java).also { this.constructorRef = it
          }
      localConstructor.newInstance(
          from,
          to,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Range?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    nullableStringAdapter.toJson(writer, value.from)
    writer.name("to")
    nullableStringAdapter.toJson(writer, value.to)
    writer.endObject()
  }
}
