/*
 * Converts Settings to and from a JSON object. participants is handled as a list and
 * time_constraints as a nested object, each through an adapter the Moshi instance resolves for
 * that type. A bit mask tracks which keys were present and decides between the direct constructor
 * and the default-argument one.
 */
package com.mitanix.component_booking.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class SettingsJsonAdapter(moshi: Moshi) : JsonAdapter<Settings>() {
  private val options: JsonReader.Options = JsonReader.Options.of("participants",
      "time_constraints")

  /**
   * The element type is Participant, so each list item goes through the adapter Moshi supplies for
   * Participant, and the list as a whole may be null.
   */
  private val nullableListOfParticipantAdapter: JsonAdapter<List<Participant>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Participant::class.java)
      , emptySet(), "participants")

  private val nullableTimeConstraintsAdapter: JsonAdapter<TimeConstraints?> =
      moshi.adapter(TimeConstraints::class.java, emptySet(), "timeConstraints")

  @Volatile
  private var constructorRef: Constructor<Settings>? = null

  /**
   * 30 = 21 + 8 + 1.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Settings").append(')') }

  override fun fromJson(reader: JsonReader): Settings {
    var participants: List<Participant>? = null
    var timeConstraints: TimeConstraints? = null
    // Bit 0 tracks participants and bit 1 tracks time_constraints; a cleared bit means that key
    // was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          participants = nullableListOfParticipantAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          timeConstraints = nullableTimeConstraintsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Example: input {} leaves the mask at -1, so both parameters take their default of null
    // through the constructor below.
    return if (mask0 == 0xfffffffc.toInt()) {
      Settings(
          participants = participants,
          timeConstraints = timeConstraints
      )
    } else {
      // The lookup names List rather than List<Participant> because reflection sees only the
      // erased parameter type; the result is cached in constructorRef.
      val localConstructor: Constructor<Settings> = this.constructorRef ?:
          Settings::class.java.getDeclaredConstructor(List::class.java, TimeConstraints::class.java,
          Integer.TYPE, DefaultConstructorMarker::class.java).also { this.constructorRef = it
          }
      localConstructor.newInstance(
          participants,
          timeConstraints,
          mask0,
          null
      )
    }
  }

  /**
   * Both keys are written every time, participants first and then time_constraints.
   */
  override fun toJson(writer: JsonWriter, value: Settings?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("participants")
    nullableListOfParticipantAdapter.toJson(writer, value.participants)
    writer.name("time_constraints")
    nullableTimeConstraintsAdapter.toJson(writer, value.timeConstraints)
    writer.endObject()
  }
}
