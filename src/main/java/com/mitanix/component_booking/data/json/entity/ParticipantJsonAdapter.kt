/*
 * Converts Participant to and from a JSON object. fromJson records in a bit mask which known keys
 * appeared, then picks either the plain constructor or a reflective one that applies Kotlin
 * defaults for absent keys. toJson always writes both keys, and the values themselves are handled
 * by adapters taken from the Moshi instance.
 */
package com.mitanix.component_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class ParticipantJsonAdapter(moshi: Moshi) : JsonAdapter<Participant>() {
  /**
   * selectName returns each name's index in this list, 0 or 1, and those indexes match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("simultaneous_booking_policy", "type")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "simultaneousBookingPolicy")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<Participant>? = null

  /**
   * Capacity 33 is the exact length of the built text: 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Participant").append(')') }

  override fun fromJson(reader: JsonReader): Participant {
    var simultaneousBookingPolicy: Int? = null
    var type: String? = null
    // Every bit starts set, and reading a key clears its bit even when the value is JSON null, so
    // any bits still set mark absent keys.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          simultaneousBookingPolicy = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Example: with only type present the mask is 0xfffffffd; bit 0 is still set, so the else path
    // gives simultaneousBookingPolicy its default.
    return if (mask0 == 0xfffffffc.toInt()) {
      Participant(
          simultaneousBookingPolicy = simultaneousBookingPolicy,
          type = type
      )
    } else {
      // The constructor is looked up once and cached in constructorRef; its extra Int receives
      // mask0, and the marker argument is passed null.
      val localConstructor: Constructor<Participant> = this.constructorRef ?:
          Participant::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
          String::class.java, Integer.TYPE, DefaultConstructorMarker::class.java).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          simultaneousBookingPolicy,
          type,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Participant?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("simultaneous_booking_policy")
    nullableIntAdapter.toJson(writer, value.simultaneousBookingPolicy)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
