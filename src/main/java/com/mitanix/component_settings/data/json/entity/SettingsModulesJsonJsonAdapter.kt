/*
 * Decodes and encodes SettingsModulesJson, one optional entry per building module plus the
 * tutorial map. All twelve constructor parameters have defaults, so fromJson clears one bit of
 * mask0 per key it reads. Once the object ends it calls the constructor directly only when all
 * twelve keys were present. Otherwise it calls the defaults constructor found by reflection and
 * cached in constructorRef, and the mask tells that constructor which defaults to apply. No key is
 * required, so an empty object gives an instance with every property at its default. toJson writes
 * all twelve keys in constructor order.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SettingsModulesJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SettingsModulesJson>() {
  /**
   * The order of these names fixes the index selectName returns and therefore the bit each key
   * clears in mask0; adding or reordering a name means changing the when branches and the mask
   * constants together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access", "community", "events", "facility_reports", "forums_and_market", "guestbook", "news", "parking", "reservations", "special_offers", "transport", "tutorial")

  private val nullableAccessSettingsModuleJsonAdapter: JsonAdapter<AccessSettingsModuleJson?> = moshi.adapter(AccessSettingsModuleJson::class.java, emptySet(), "access")

  private val nullableCommunitySettingsModuleJsonAdapter: JsonAdapter<CommunitySettingsModuleJson?> = moshi.adapter(CommunitySettingsModuleJson::class.java, emptySet(), "community")

  /**
   * This one adapter serves all seven BaseSettingsModuleJson modules (events, facility_reports,
   * forums_and_market, news, reservations, special_offers and transport); the name "events" passed
   * here is only the first of them.
   */
  private val nullableBaseSettingsModuleJsonAdapter: JsonAdapter<BaseSettingsModuleJson?> = moshi.adapter(BaseSettingsModuleJson::class.java, emptySet(), "events")

  private val nullableGuestbookSettingsModuleJsonAdapter: JsonAdapter<GuestbookSettingsModuleJson?> = moshi.adapter(GuestbookSettingsModuleJson::class.java, emptySet(), "guestbook")

  private val nullableParkingSettingsModuleJsonAdapter: JsonAdapter<ParkingSettingsModuleJson?> = moshi.adapter(ParkingSettingsModuleJson::class.java, emptySet(), "parking")

  /**
   * Boolean::class.javaObjectType asks for the boxed Boolean, because map values are objects and a
   * map cannot hold primitives.
   */
  private val nullableMapOfStringBooleanAdapter: JsonAdapter<Map<String, Boolean>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Boolean::class.javaObjectType), emptySet(), "tutorial")

  @Volatile
  private var constructorRef: Constructor<SettingsModulesJson>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SettingsModulesJson").append(')')
  }

  /**
   * Each branch reads its value and clears bit n for the key at index n. A key given as JSON null
   * therefore still counts as present, and its null goes to the constructor in place of the
   * default.
   */
  override fun fromJson(reader: JsonReader): SettingsModulesJson {
    var access: AccessSettingsModuleJson? = null
    var community: CommunitySettingsModuleJson? = null
    var events: BaseSettingsModuleJson? = null
    var facility_reports: BaseSettingsModuleJson? = null
    var forums_and_market: BaseSettingsModuleJson? = null
    var guestbook: GuestbookSettingsModuleJson? = null
    var news: BaseSettingsModuleJson? = null
    var parking: ParkingSettingsModuleJson? = null
    var reservations: BaseSettingsModuleJson? = null
    var special_offers: BaseSettingsModuleJson? = null
    var transport: BaseSettingsModuleJson? = null
    var tutorial: Map<String, Boolean>? = null
    // All 32 bits set means every defaulted parameter is still missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          access = nullableAccessSettingsModuleJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          community = nullableCommunitySettingsModuleJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          events = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          facility_reports = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          forums_and_market = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          guestbook = nullableGuestbookSettingsModuleJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          news = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          parking = nullableParkingSettingsModuleJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          reservations = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 8).inv()
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          special_offers = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 9).inv()
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          transport = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 10).inv()
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          tutorial = nullableMapOfStringBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 11).inv()
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is consumed whole, name first and then its value, whatever its nesting,
          // so a new module sent by the server does not break decoding.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With bits 0 to 11 all cleared, mask0 is 0xfffff000. For example, a body holding only access
    // and parking clears bits 0 and 7, leaving 0xffffff7e, so the reflective branch runs and the
    // other ten properties take their defaults.
    if (mask0 == 0xfffff000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SettingsModulesJson(
          access = access,
          community = community,
          events = events,
          facility_reports = facility_reports,
          forums_and_market = forums_and_market,
          guestbook = guestbook,
          news = news,
          parking = parking,
          reservations = reservations,
          special_offers = special_offers,
          transport = transport,
          tutorial = tutorial
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SettingsModulesJson> = this.constructorRef ?: SettingsModulesJson::class.java.getDeclaredConstructor(AccessSettingsModuleJson::class.java, CommunitySettingsModuleJson::class.java, BaseSettingsModuleJson::class.java, BaseSettingsModuleJson::class.java, BaseSettingsModuleJson::class.java, GuestbookSettingsModuleJson::class.java, BaseSettingsModuleJson::class.java, ParkingSettingsModuleJson::class.java, BaseSettingsModuleJson::class.java, BaseSettingsModuleJson::class.java, BaseSettingsModuleJson::class.java, Map::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the twelve properties in constructor order, then the mask and a null
      // marker, matching the parameter types given to getDeclaredConstructor. A mismatch shows up
      // only at run time, not at compile time.
      return localConstructor.newInstance(
          access,
          community,
          events,
          facility_reports,
          forums_and_market,
          guestbook,
          news,
          parking,
          reservations,
          special_offers,
          transport,
          tutorial,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * No mask is used when writing: every key is written through its module's adapter, and whether a
   * null value keeps its key depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: SettingsModulesJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access")
    nullableAccessSettingsModuleJsonAdapter.toJson(writer, value_.access)
    writer.name("community")
    nullableCommunitySettingsModuleJsonAdapter.toJson(writer, value_.community)
    writer.name("events")
    nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.events)
    writer.name("facility_reports")
    nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.facility_reports)
    writer.name("forums_and_market")
    nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.forums_and_market)
    writer.name("guestbook")
    nullableGuestbookSettingsModuleJsonAdapter.toJson(writer, value_.guestbook)
    writer.name("news")
    nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.news)
    writer.name("parking")
    nullableParkingSettingsModuleJsonAdapter.toJson(writer, value_.parking)
    writer.name("reservations")
    nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.reservations)
    writer.name("special_offers")
    nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.special_offers)
    writer.name("transport")
    nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.transport)
    writer.name("tutorial")
    nullableMapOfStringBooleanAdapter.toJson(writer, value_.tutorial)
    writer.endObject()
  }
}
