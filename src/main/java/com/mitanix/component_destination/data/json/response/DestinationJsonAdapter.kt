/*
 * Moshi adapter that reads and writes Destination as a flat JSON object of 25 keys. It hands the
 * nested access and image values to adapters obtained from the Moshi instance. Each value type has
 * one sub-adapter, reused by every field of that type: one String adapter for all nullable text,
 * one boxed Boolean for both flags and one boxed Double for both coordinates. fromJson gathers
 * values into nullable locals in any key order, skipping unknown keys, and builds the object at
 * the end. toJson writes each property back in options order, and id is the only required field.
 */
package com.mitanix.component_destination.data.json.response

import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DestinationJsonAdapter(moshi: Moshi) : JsonAdapter<Destination>() {
  /**
   * The order sets the index selectName returns and must match the fromJson branches; for example
   * access is 0, id is 7, risk_count is 16 and zip is 24.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access", "address",
      "city", "country_iso", "country_name", "email", "guardrail_description",
      "id", "image", "is_my_destination", "latitude", "longitude", "name",
      "region", "risk_medical", "risk_travel", "risk_count", "risk_custom",
      "supports_digital_badges", "timezone", "transportation_description",
      "transportation_tier", "travel_status", "type", "zip")

  /**
   * The nested object is handled by whatever adapter Moshi supplies for DestinationAccess.
   */
  private val accessAdapter: JsonAdapter<DestinationAccess?> = moshi.adapter(DestinationAccess::class.java,
      emptySet(), "access")

  /**
   * Despite its name, this is the shared adapter for every nullable String field, from city and
   * email to the raw risk, travel status and type values.
   */
  private val addressAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "address")

  /**
   * Declared non-null, yet its read result is still checked, so an explicit JSON null for id is
   * caught.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "")

  private val imageAdapter: JsonAdapter<ImageJson?> = moshi.adapter(ImageJson::class.java,
      emptySet(), "image")

  /**
   * Boxed Boolean shared by is_my_destination and supports_digital_badges, so either one can be
   * null.
   */
  private val isMyDestinationAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMyDestination")

  /**
   * Shared by latitude and longitude.
   */
  private val coordinateAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

  /**
   * Boxed Int, so a missing risk_count stays null rather than becoming 0.
   */
  private val riskCountAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "riskCount")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Destination").append(')') }

  public override fun toJson(writer: JsonWriter, value_: Destination?) {
     // A null Destination is rejected; wrap the adapter with nullSafe() to write one.
     if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is passed to its adapter in options order, whether or not it is null.
    writer.beginObject()
     writer.name("access")
    accessAdapter.toJson(writer, value_.access)

     writer.name("address")
    addressAdapter.toJson(writer, value_.address)

     writer.name("city")
    addressAdapter.toJson(writer, value_.city)

     writer.name("country_iso")
    addressAdapter.toJson(writer, value_.countryIso)

     writer.name("country_name")
    addressAdapter.toJson(writer, value_.countryName)

     writer.name("email")
    addressAdapter.toJson(writer, value_.email)

     writer.name("guardrail_description")
    addressAdapter.toJson(writer, value_.guardrailDescription)

     writer.name("")
    idAdapter.toJson(writer, value_.id)

     writer.name("image")
    imageAdapter.toJson(writer, value_.image)

     writer.name("is_my_destination")
    isMyDestinationAdapter.toJson(writer, value_.isMyDestination)

     writer.name("latitude")
    coordinateAdapter.toJson(writer, value_.latitude)

     writer.name("longitude")
    coordinateAdapter.toJson(writer, value_.longitude)

     writer.name("name")
    addressAdapter.toJson(writer, value_.name)

     writer.name("region")
    addressAdapter.toJson(writer, value_.region)

     writer.name("risk_medical")
    // The underscore-prefixed properties are written as the raw strings they hold, as are
    // _travelStatus and _type below.
    addressAdapter.toJson(writer, value_._riskMedical)

     writer.name("risk_travel")
    addressAdapter.toJson(writer, value_._riskTravel)

     writer.name("risk_count")
    riskCountAdapter.toJson(writer, value_.riskCount)

     writer.name("risk_custom")
    addressAdapter.toJson(writer, value_.riskCustom)

     writer.name("supports_digital_badges")
    isMyDestinationAdapter.toJson(writer, value_.supportsDigitalBadges)

     writer.name("timezone")
    addressAdapter.toJson(writer, value_.timezone)

     writer.name("transportation_description")
    addressAdapter.toJson(writer, value_.transportationDescription)

     writer.name("transportation_tier")
    addressAdapter.toJson(writer, value_.transportationTier)

     writer.name("travel_status")
    addressAdapter.toJson(writer, value_._travelStatus)

     writer.name("type")
    addressAdapter.toJson(writer, value_._type)

     writer.name("zip")
    addressAdapter.toJson(writer, value_.zip)

    writer.endObject()
  }

  /**
   * Locals start as null and each recognised key overwrites its own slot, so a repeated key keeps
   * its last value and the key order in the input does not matter.
   */
  public override fun fromJson(reader: JsonReader): Destination? {
    reader.beginObject()

    var access: DestinationAccess? = null
    var address: String? = null
    var city: String? = null
    var countryIso: String? = null
    var countryName: String? = null
    var email: String? = null
    var guardrailDescription: String? = null
    var id: String? = null
    var image: ImageJson? = null
    var isMyDestination: Boolean? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var name: String? = null
    var region: String? = null
    var riskMedical: String? = null
    var riskTravel: String? = null
    var riskCount: Int? = null
    var riskCustom: String? = null
    var supportsDigitalBadges: Boolean? = null
    var timezone: String? = null
    var transportationDescription: String? = null
    var transportationTier: String? = null
    var travelStatus: String? = null
    var type: String? = null
    var zip: String? = null

     while (reader.hasNext()) {
      when (reader.selectName(options)) {
         0 -> {
           access = accessAdapter.fromJson(reader)
         }
         1 -> {
           address = addressAdapter.fromJson(reader)
         }
         2 -> {
           city = addressAdapter.fromJson(reader)
         }
         3 -> {
           countryIso = addressAdapter.fromJson(reader)
         }
         4 -> {
           countryName = addressAdapter.fromJson(reader)
         }
         5 -> {
           email = addressAdapter.fromJson(reader)
         }
         6 -> {
           guardrailDescription = addressAdapter.fromJson(reader)
         }
         7 -> {
           id = idAdapter.fromJson(reader)
          // An explicit null for id fails at once; an absent id fails only when the object is
          // built.
          if (id == null) {
            throw Util.unexpectedNull("", "", reader)
          }
         }
         8 -> {
           image = imageAdapter.fromJson(reader)
         }
         9 -> {
           isMyDestination = isMyDestinationAdapter.fromJson(reader)
         }
         10 -> {
           latitude = coordinateAdapter.fromJson(reader)
         }
         11 -> {
           longitude = coordinateAdapter.fromJson(reader)
         }
         12 -> {
           name = addressAdapter.fromJson(reader)
         }
         13 -> {
           region = addressAdapter.fromJson(reader)
         }
         14 -> {
           riskMedical = addressAdapter.fromJson(reader)
         }
         15 -> {
           riskTravel = addressAdapter.fromJson(reader)
         }
         16 -> {
           riskCount = riskCountAdapter.fromJson(reader)
         }
         17 -> {
           riskCustom = addressAdapter.fromJson(reader)
         }
         18 -> {
           supportsDigitalBadges = isMyDestinationAdapter.fromJson(reader)
         }
         19 -> {
           timezone = addressAdapter.fromJson(reader)
         }
         20 -> {
           transportationDescription = addressAdapter.fromJson(reader)
         }
         21 -> {
           transportationTier = addressAdapter.fromJson(reader)
         }
         22 -> {
           // travel_status and type are stored in the raw _travelStatus and _type properties.
           travelStatus = addressAdapter.fromJson(reader)
         }
         23 -> {
           type = addressAdapter.fromJson(reader)
         }
         24 -> {
           zip = addressAdapter.fromJson(reader)
         }
         -1 -> {
           // Unknown name, skip it.
           reader.skipName()
           // Consuming both the name and the value keeps the reader aligned on the next key.
           reader.skipValue()
         }
       }
     }

    reader.endObject()
    // Only id is enforced here; for example {"id":"a","foo":1} yields a Destination with id a, foo
    // skipped and every other property null.
    return Destination(
        access = access,
        address = address,
        city = city,
        countryIso = countryIso,
        countryName = countryName,
        email = email,
        guardrailDescription = guardrailDescription,
        id = id ?: throw Util.missingProperty("", "", reader),
        image = image,
        isMyDestination = isMyDestination,
        latitude = latitude,
        longitude = longitude,
        name = name,
        region = region,
        _riskMedical = riskMedical,
        _riskTravel = riskTravel,
        riskCount = riskCount,
        riskCustom = riskCustom,
        supportsDigitalBadges = supportsDigitalBadges,
        timezone = timezone,
        transportationDescription = transportationDescription,
        transportationTier = transportationTier,
        _travelStatus = travelStatus,
        _type = type,
        zip = zip
    )
  }
}
