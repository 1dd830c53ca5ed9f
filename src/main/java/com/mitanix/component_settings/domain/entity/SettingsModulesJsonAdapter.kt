/*
 * Converts SettingsModules to and from a JSON object whose twelve keys each hold one module's
 * settings, and every value goes through a Moshi adapter for its module type. fromJson collects
 * values into locals and clears one bit of mask0 for each key read. It then calls the primary
 * constructor if all twelve keys appeared; otherwise it calls the cached default-argument
 * constructor for the missing ones. toJson writes all twelve keys in declaration order. The
 * options table, the branch indexes, the mask bits and the constructor parameter order all follow
 * one sequence and must change together.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class SettingsModulesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SettingsModules>() {
  /**
   * A name's position here is both the index selectName returns and the mask bit that gets
   * cleared: events is 2 and tutorial is 11.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access", "community", "events",
      "facilityReports", "forumsAndMarket", "guestbook", "news", "parking", "reservations",
      "specialOffers", "transport", "tutorial")

  private val accessAdapter: JsonAdapter<AccessSettingsModule?> =
      moshi.adapter(AccessSettingsModule::class.java, emptySet(), "access")

  private val communityAdapter: JsonAdapter<CommunitySettingsModule?> =
      moshi.adapter(CommunitySettingsModule::class.java, emptySet(), "community")

  /**
   * This one adapter serves seven keys: events, facilityReports, forumsAndMarket, news,
   * reservations, specialOffers and transport.
   */
  private val baseModuleAdapter: JsonAdapter<BaseSettingsModule?> =
      moshi.adapter(BaseSettingsModule::class.java, emptySet(), "events")

  private val guestbookAdapter: JsonAdapter<GuestbookSettingsModule?> =
      moshi.adapter(GuestbookSettingsModule::class.java, emptySet(), "guestbook")

  private val parkingAdapter: JsonAdapter<ParkingSettingsModule?> =
      moshi.adapter(ParkingSettingsModule::class.java, emptySet(), "parking")

  private val tutorialAdapter: JsonAdapter<TutorialSettingsModule?> =
      moshi.adapter(TutorialSettingsModule::class.java, emptySet(), "tutorial")

  /**
   * It is filled on the first read that lacks some key, and it is volatile so that other threads
   * see the cached constructor instead of repeating the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SettingsModules>? = null

  /**
   * 37 is the length of the produced string: 21 for the prefix, 15 for SettingsModules and 1 for
   * the parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SettingsModules").append(')') }

  public override fun fromJson(reader: JsonReader): SettingsModules {
    var access: AccessSettingsModule? = null
    var community: CommunitySettingsModule? = null
    var events: BaseSettingsModule? = null
    var facilityReports: BaseSettingsModule? = null
    var forumsAndMarket: BaseSettingsModule? = null
    var guestbook: GuestbookSettingsModule? = null
    var news: BaseSettingsModule? = null
    var parking: ParkingSettingsModule? = null
    var reservations: BaseSettingsModule? = null
    var specialOffers: BaseSettingsModule? = null
    var transport: BaseSettingsModule? = null
    var tutorial: TutorialSettingsModule? = null
    // Every bit starts set, and reading a key clears its own bit, so keys that never appear leave
    // their bits set. A duplicate key overwrites the local and clears a bit that is already clear,
    // which changes nothing else.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          access = this.accessAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt().inv())
        }
        1 -> {
          community = this.communityAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 1).inv()
        }
        2 -> {
          events = this.baseModuleAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 2).inv()
        }
        3 -> {
          facilityReports = this.baseModuleAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 3).inv()
        }
        4 -> {
          forumsAndMarket = this.baseModuleAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 4).inv()
        }
        5 -> {
          guestbook = this.guestbookAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 5).inv()
        }
        6 -> {
          news = this.baseModuleAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 6).inv()
        }
        7 -> {
          parking = this.parkingAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 7).inv()
        }
        8 -> {
          reservations = this.baseModuleAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 8).inv()
        }
        9 -> {
          specialOffers = this.baseModuleAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 9).inv()
        }
        10 -> {
          transport = this.baseModuleAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 10).inv()
        }
        11 -> {
          tutorial = this.tutorialAdapter.fromJson(reader)
          mask0 = mask0 and (1f.toInt() shl 11).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4096 is -1 with bits 0 to 11 cleared, so every key was present. If only access and news
    // arrive, bits 0 and 6 clear, mask0 becomes -66 and the reflective path runs.
    if (mask0 == -4096) {
      return SettingsModules(
          access = access,
          community = community,
          events = events,
          facilityReports = facilityReports,
          forumsAndMarket = forumsAndMarket,
          guestbook = guestbook,
          news = news,
          parking = parking,
          reservations = reservations,
          specialOffers = specialOffers,
          transport = transport,
          tutorial = tutorial
      )
    }
    // Set bits in mask0 tell this constructor which arguments to replace with defaults. Every
    // default in SettingsModules is null, so a missing key ends up null here just as on the direct
    // path.
    val localConstructor: Constructor<SettingsModules>? = this.constructorRef
    return if (localConstructor == null) {
      // The twelve property types come in declaration order, followed by the Int mask and the
      // DefaultConstructorMarker. If this list does not match the constructor Kotlin generates,
      // getDeclaredConstructor throws NoSuchMethodException.
      val paramTypes: Array<Class<out Any?>> = arrayOf<Class<out Any?>>(
          AccessSettingsModule::class.java,
          CommunitySettingsModule::class.java,
          BaseSettingsModule::class.java,
          BaseSettingsModule::class.java,
          BaseSettingsModule::class.java,
          GuestbookSettingsModule::class.java,
          BaseSettingsModule::class.java,
          ParkingSettingsModule::class.java,
          BaseSettingsModule::class.java,
          BaseSettingsModule::class.java,
          BaseSettingsModule::class.java,
          TutorialSettingsModule::class.java,
          Int::class.javaPrimitiveType!!,
          DefaultConstructorMarker::class.java)
      SettingsModules::class.java.getDeclaredConstructor(*paramTypes).also {
          this.constructorRef = it }
    } else {
      localConstructor
    }.newInstance(
        access,
        community,
        events,
        facilityReports,
        forumsAndMarket,
        guestbook,
        news,
        parking,
        reservations,
        specialOffers,
        transport,
        tutorial,
        mask0,
        null
    )
  }

  /**
   * Writes all twelve keys on every call, in declaration order; reading works whatever the key
   * order.
   */
  public override fun toJson(writer: JsonWriter, value: SettingsModules?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access")
    this.accessAdapter.toJson(writer, value.access)
    writer.name("community")
    this.communityAdapter.toJson(writer, value.community)
    writer.name("events")
    this.baseModuleAdapter.toJson(writer, value.events)
    writer.name("facilityReports")
    this.baseModuleAdapter.toJson(writer, value.facilityReports)
    writer.name("forumsAndMarket")
    this.baseModuleAdapter.toJson(writer, value.forumsAndMarket)
    writer.name("guestbook")
    this.guestbookAdapter.toJson(writer, value.guestbook)
    writer.name("news")
    this.baseModuleAdapter.toJson(writer, value.news)
    writer.name("parking")
    this.parkingAdapter.toJson(writer, value.parking)
    writer.name("reservations")
    this.baseModuleAdapter.toJson(writer, value.reservations)
    writer.name("specialOffers")
    this.baseModuleAdapter.toJson(writer, value.specialOffers)
    writer.name("transport")
    this.baseModuleAdapter.toJson(writer, value.transport)
    writer.name("tutorial")
    this.tutorialAdapter.toJson(writer, value.tutorial)
    writer.endObject()
  }
}
