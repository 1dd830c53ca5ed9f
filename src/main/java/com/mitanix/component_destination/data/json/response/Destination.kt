/*
 * Models one destination record decoded from JSON by a Moshi-generated adapter, keeping status,
 * risk and type as raw strings from the payload. Enum-typed views of those strings are computed
 * once, when an instance is built. The class is java.io.Serializable, and a no-argument
 * constructor fills in fixed sample values.
 */
package com.mitanix.component_destination.data.json.response

import androidx.annotation.Keep
import app.util.findEnumConstant
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.component_destination.domain.entity.DestinationType
import com.mitanix.component_destination.domain.entity.RiskType
import com.mitanix.component_destination.domain.entity.TravelStatusType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The id is the only non-nullable property, so Moshi rejects a payload that lacks "id" or sets it
 * to null, while every other key may be missing.
 */
@JsonClass(generateAdapter = true)
@Keep
data class Destination(
    @Json(name = "access") val access: DestinationAccess?,
    @Json(name = "address") val address: String?,
    @Json(name = "city") val city: String?,
    @Json(name = "country_iso") val countryIso: String?,
    @Json(name = "country_name") val countryName: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "guardrail_description") val guardrailDescription: String?,
    @Json(name = "id") val id: String,
    @Json(name = "image") val image: ImageJson?,
    @Json(name = "is_my_destination") val isMyDestination: Boolean?,
    @Json(name = "latitude") val latitude: Double?,
    @Json(name = "longitude") val longitude: Double?,
    @Json(name = "name") val name: String?,
    @Json(name = "region") val region: String?,
    @Json(name = "risk_medical") val _riskMedical: String?,
    @Json(name = "risk_travel") val _riskTravel: String?,
    @Json(name = "risk_count") val riskCount: Int?,
    @Json(name = "risk_custom") val riskCustom: String?,
    @Json(name = "supports_digital_badges") val supportsDigitalBadges: Boolean?,
    @Json(name = "timezone") val timezone: String?,
    @Json(name = "transportation_description") val transportationDescription: String?,
    @Json(name = "transportation_tier") val transportationTier: String?,
    @Json(name = "travel_status") val _travelStatus: String?,
    @Json(name = "type") val _type: String?,
    @Json(name = "zip") val zip: String?,
) : Serializable {
    /**
     * These four are body properties rather than constructor parameters, so equals, hashCode,
     * toString and component functions ignore them, and copy() recomputes them from the
     * underscored raw strings.
     */
    val travelStatus: TravelStatusType? = TravelStatusType::class.findEnumConstant(_travelStatus, null)
    /**
     * Medical and travel risk share RiskType but are resolved independently, so each can come out
     * different or null.
     */
    val riskMedical: RiskType? = RiskType::class.findEnumConstant(_riskMedical, null)
    val riskTravel: RiskType? = RiskType::class.findEnumConstant(_riskTravel, null)
    /**
     * Relies on the same findEnumConstant call with null as its second argument; the result is
     * nullable, so callers must handle null.
     */
    val type: DestinationType? = DestinationType::class.findEnumConstant(_type, null)

    // Placeholder values
    constructor() : this(
        DestinationAccess(true, "2025-05-1T12:00:00Z", "2025-06-27T15:17:40Z"),
        "Sample Office Park, 5th floor, Example Street, 1",
        null,
        null,
        "Germany",
        null,
        "Guardrail description",
        "null",
        null,
        null,
        15.23456,
        30.6789,
        "Acme Corp",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        "Transportation description",
        "Transportation tier",
        null,
        null,
        null,
    )
}
