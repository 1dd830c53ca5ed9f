/*
 * Reads and writes Participants JSON, with "users" required and "guests" optional. While reading,
 * fromJson tracks in a bitmask whether the defaulted guests parameter was supplied. If guests
 * appeared, it calls the normal constructor. Otherwise it reflectively calls Kotlin's synthetic
 * default-argument constructor, so the class's own default for guests applies. That constructor is
 * looked up once and cached in a volatile field shared by all calls.
 */
package com.mitanix.component_booking.data.json.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParticipantsJsonAdapter(moshi: Moshi) : JsonAdapter<Participants>() {
    private val options: JsonReader.Options = JsonReader.Options.of("users", "guests")

    private val usersAdapter: JsonAdapter<List<BookingUser>> = moshi.adapter(Types.newParameterizedType(List::class.java, BookingUser::class.java), emptySet(), "users")

    /**
     * The nullable list type lets "guests": null through, whereas a null "users" throws.
     */
    private val guestsAdapter: JsonAdapter<List<Guest>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Guest::class.java), emptySet(), "guests")

    /**
     * Volatile so a constructor cached by one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Participants>? = null

    override fun fromJson(reader: JsonReader): Participants {
        // All bits start set, meaning "use the default"; bit 1 (0x2) stands for guests, the second
        // parameter, and bit 0 is never cleared because users has no default.
        var mask0 = -1
        var users: List<BookingUser>? = null
        var guests: List<Guest>? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> {
              users =
                  usersAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("users", "users", reader)
            }
            1 -> {
              guests = guestsAdapter.fromJson(reader)
              // "guests" was present, so clear its default bit.
              mask0 = mask0 and (0x00000002.inv())
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // 0xfffffffd is -1 with only bit 1 cleared, i.e. guests was present;
        // {"users":[],"guests":null} gives -3 and takes this direct path with guests = null.
        if (mask0 == 0xfffffffd.toInt()) {
          return Participants(
              users = users ?: throw Util.missingProperty("users", "users", reader),
              guests = guests
          )
        } else {
          // The synthetic constructor takes both lists, the mask and a marker; with the guests bit
          // still set it uses the declared default instead of the passed null.
          val localConstructor: Constructor<Participants> = this.constructorRef ?: Participants::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          return localConstructor.newInstance(
              users ?: throw Util.missingProperty("users", "users", reader),
              guests,
              mask0,
              null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Participants?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("users")
        usersAdapter.toJson(writer, value_.users)
        // For a null list, Moshi's writer drops this name unless null serialization is enabled.
        writer.name("guests")
        guestsAdapter.toJson(writer, value_.guests)
        writer.endObject()
    }

    override fun toString(): String {
        // 34 is exactly the length of "GeneratedJsonAdapter(Participants)": 21 + 12 + 1.
        return buildString(34) {
                append("GeneratedJsonAdapter(").append("Participants").append(')')
              }
    }
}
