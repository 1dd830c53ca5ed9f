/*
 * Converts a booking JSON object to and from a Booking value using Moshi's streaming reader and
 * writer. Keys are matched through one options table whose index order drives the numbered
 * branches in fromJson. Values are handed to adapters obtained from the Moshi instance at
 * construction. Six string and list fields are required. The two nested asset fields are tracked
 * in a bit mask, so their constructor defaults apply when their keys are missing, and that path
 * uses a reflectively found constructor cached for later calls.
 */
package com.mitanix.component_booking.data.json.response

import com.mitanix.component_booking.data.json.entity.AssetInstance
import com.mitanix.component_booking.data.json.entity.BookingAsset
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookingJsonAdapter(moshi: Moshi) : JsonAdapter<Booking>() {
  /**
   * selectName returns the position of a key in this list, so the order here must match the
   * numbered branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("creator_id", "from", "to", "id",
      "instance_id", "asset_id", "participants", "bookingAsset", "assetInstance")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "creatorId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "_to")

  private val participantsAdapter: JsonAdapter<List<Participant>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Participant::class.java),
      emptySet(), "participants")

  private val bookingAssetAdapter: JsonAdapter<BookingAsset?> =
      moshi.adapter(BookingAsset::class.java, emptySet(), "bookingAsset")

  private val assetInstanceAdapter: JsonAdapter<AssetInstance?> =
      moshi.adapter(AssetInstance::class.java, emptySet(), "assetInstance")

  /**
   * Looked up lazily on the first read that needs defaults. Volatile makes a stored value visible
   * to other threads, though two threads may both perform the first lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<Booking>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Booking)"

  override fun fromJson(reader: JsonReader): Booking {
    var creatorId: String? = null
    var from: String? = null
    var to: String? = null
    var id: String? = null
    var instanceId: String? = null
    var assetId: String? = null
    var participants: List<Participant>? = null
    var bookingAsset: BookingAsset? = null
    var assetInstance: AssetInstance? = null
    // Starts with every bit set. Each nested asset key that is read clears its bit, so any bit
    // still set marks a parameter that should take its constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed together with their whole value, including nested objects,
          // so the loop stays aligned with the stream.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null fails here at once, while an absent key is only caught after the
        // loop when the constructor arguments are checked.
        0 -> creatorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creatorId",
            "creator_id", reader)
        1 -> from = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_from", "from",
            reader)
        // _to has no mask bit, so a null value and an absent key both pass null to the
        // constructor.
        2 -> to = nullableStringAdapter.fromJson(reader)
        3 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        4 -> instanceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instanceId",
            "instance_id", reader)
        5 -> assetId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assetId",
            "asset_id", reader)
        6 -> participants = participantsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("participants", "participants", reader)
        7 -> {
          bookingAsset = bookingAssetAdapter.fromJson(reader)
          mask0 = mask0 and BOOKING_ASSET_MASK.inv()
        }
        8 -> {
          assetInstance = assetInstanceAdapter.fromJson(reader)
          mask0 = mask0 and BOOKING_INSTANCE_MASK.inv()
        }
      }
    }
    reader.endObject()
    // Example: when both nested keys appear, -1 and not 0x80 and not 0x100 leaves ~0x180, which
    // equals the built-in mask and allows a plain constructor call. If only bookingAsset appears,
    // bit 0x100 stays set and the else branch runs.
    return if (mask0 == BUILT_IN_CONSTRUCTOR_MASK) {
      Booking(
          creatorId = creatorId ?: throw Util.missingProperty("creatorId", "creator_id", reader),
          _from = from ?: throw Util.missingProperty("_from", "from", reader),
          _to = to,
          id = id ?: throw Util.missingProperty("id", "id", reader),
          instanceId = instanceId ?: throw Util.missingProperty("instanceId", "instance_id",
              reader),
          assetId = assetId ?: throw Util.missingProperty("assetId", "asset_id", reader),
          participants = participants ?: throw Util.missingProperty("participants", "participants",
              reader),
          bookingAsset = bookingAsset,
          assetInstance = assetInstance
      )
    } else {
      // Some defaulted properties were absent: use the synthetic defaults constructor with the mask
      val localConstructor = this.cachedConstructor
      // The parameter types must match Booking's synthetic defaults constructor: the nine
      // properties in declaration order, then the Int mask, then the marker.
      val targetConstructor =
          localConstructor ?: Booking::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, List::class.java, BookingAsset::class.java, AssetInstance::class.java,
              Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }

      // Required values are checked in argument order, so when several are missing the error names
      // the earliest one, creatorId before from.
      targetConstructor.newInstance(
          creatorId ?: throw Util.missingProperty("creatorId", "creator_id", reader),
          from ?: throw Util.missingProperty("_from", "from", reader),
          to,
          id ?: throw Util.missingProperty("id", "id", reader),
          instanceId ?: throw Util.missingProperty("instanceId", "instance_id", reader),
          assetId ?: throw Util.missingProperty("assetId", "asset_id", reader),
          participants ?: throw Util.missingProperty("participants", "participants", reader),
          bookingAsset,
          assetInstance,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Booking?) {
    // Null is rejected instead of written, so nullable Booking values need the adapter wrapped
    // with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All nine keys are written in a fixed order. For null _to or nested values, the writer's
    // serializeNulls setting decides whether the name is kept.
    writer.beginObject()
    writer.name("creator_id")
    stringAdapter.toJson(writer, value.creatorId)
    writer.name("from")
    stringAdapter.toJson(writer, value._from)
    writer.name("to")
    nullableStringAdapter.toJson(writer, value._to)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("instance_id")
    stringAdapter.toJson(writer, value.instanceId)
    writer.name("asset_id")
    stringAdapter.toJson(writer, value.assetId)
    writer.name("participants")
    participantsAdapter.toJson(writer, value.participants)
    writer.name("bookingAsset")
    bookingAssetAdapter.toJson(writer, value.bookingAsset)
    writer.name("assetInstance")
    assetInstanceAdapter.toJson(writer, value.assetInstance)
    writer.endObject()
  }

  companion object {
    /**
     * Bits 7 and 8 (0x80 and 0x100) line up with the zero-based positions of bookingAsset and
     * assetInstance in the constructor parameter list.
     */
    private const val BOOKING_ASSET_MASK = 0x80
    private const val BOOKING_INSTANCE_MASK = BOOKING_ASSET_MASK shl 1
    /**
     * Equals ~0x180, which is the mask value left when both nested keys were read.
     */
    private const val BUILT_IN_CONSTRUCTOR_MASK = (BOOKING_ASSET_MASK or BOOKING_INSTANCE_MASK).inv()
  }
}
