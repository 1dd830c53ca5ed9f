/*
 * Converts CreateBookingRequest to and from JSON, mapping instanceId to "instance_id" and taking
 * its adapters from the shared Moshi instance. fromJson reads the keys in any order, skips unknown
 * keys and records in a bitmask whether the optional "id" key appeared. That record decides
 * whether the plain constructor or the reflective defaults constructor builds the result.
 */
package com.mitanix.component_booking.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateBookingRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CreateBookingRequest>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("from", "to", "instance_id", "participants", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "from")

  private val participantsAdapter: JsonAdapter<Participants> =
      moshi.adapter(Participants::class.java, emptySet(), "participants")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorCache: Constructor<CreateBookingRequest>? = null

  public override fun fromJson(reader: JsonReader): CreateBookingRequest {
    var from: String? = null
    var to: String? = null
    var instanceId: String? = null
    var participants: Participants? = null
    var id: String? = null
    // One bit per constructor parameter, all set at the start; a set bit tells the defaults
    // constructor to use that parameter's default, and only bit 4 (id) is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from", reader)
        }
        1 -> {
          to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
        }
        2 -> {
          instanceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instanceId",
              "instance_id", reader)
        }
        3 -> {
          participants = participantsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("participants", "participants", reader)
        }
        4 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: when "id" is present, -1 and 0xffffffef gives 0xffffffef, so the primary
    // constructor runs directly; when it is absent, mask0 stays -1 and the else branch runs.
    if (mask0 == 0xffffffef.toInt()) {
      return CreateBookingRequest(
          from = from ?: throw Util.missingProperty("from", "from", reader),
          to = to ?: throw Util.missingProperty("to", "to", reader),
          instanceId = instanceId ?: throw Util.missingProperty("instanceId", "instance_id", reader),
          participants = participants ?: throw Util.missingProperty("participants",
              "participants", reader),
          id = id
      )
    } else {
      // The signature is the five declared parameter types followed by the int mask and the marker
      // type, which matches the constructor Kotlin emits for default arguments.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CreateBookingRequest> = this.constructorCache ?:
          CreateBookingRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Participants::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache =
          it }
      // Required fields still throw when they are absent; id is passed as null and then replaced
      // by its default because its mask bit is set, and the final null fills the marker slot.
      return localConstructor.newInstance(
          from ?: throw Util.missingProperty("from", "from", reader),
          to ?: throw Util.missingProperty("to", "to", reader),
          instanceId ?: throw Util.missingProperty("instanceId", "instance_id", reader),
          participants ?: throw Util.missingProperty("participants", "participants", reader),
          id,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: CreateBookingRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    stringAdapter.toJson(writer, value_.from)
    writer.name("to")
    stringAdapter.toJson(writer, value_.to)
    writer.name("instance_id")
    stringAdapter.toJson(writer, value_.instanceId)
    writer.name("participants")
    participantsAdapter.toJson(writer, value_.participants)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CreateBookingRequest").append(')')
  }
}
