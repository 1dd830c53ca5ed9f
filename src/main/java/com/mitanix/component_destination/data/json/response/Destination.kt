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
 * Only id is non-nullable, so Moshi's generated adapter rejects JSON that lacks it or sets it to
 * null. Every other field may be missing.
 */
@JsonClass(generateAdapter = true)
@Keep
data class Destination(
    @Json("access") val access: DestinationAccess?,
    @Json("address") val address: String?,
    @Json("city") val city: String?,
    @Json("country_iso") val countryIso: String?,
    @Json("country_name") val countryName: String?,
    @Json("email") val email: String?,
    @Json("guardrail_description") val guardrailDescription: String?,
    @Json("id") val id: String,
    @Json("image") val image: ImageJson?,
    @Json("is_my_destination") val isMyDestination: Boolean?,
    @Json("latitude") val latitude: Double?,
    @Json("longitude") val longitude: Double?,
    @Json("name") val name: String?,
    @Json("region") val region: String?,
    @Json("risk_medical") val _riskMedical: String?,
    @Json("risk_travel") val _riskTravel: String?,
    @Json("risk_count") val riskCount: Int?,
    @Json("risk_custom") val riskCustom: String?,
    @Json("supports_digital_badges") val supportsDigitalBadges: Boolean?,
    @Json("timezone") val timezone: String?,
    @Json("transportation_description") val transportationDescription: String?,
    @Json("transportation_tier") val transportationTier: String?,
    @Json("travel_status") val _travelStatus: String?,
    @Json("type") val _type: String?,
    @Json("zip") val zip: String?,
) : Serializable {
    /**
     * The raw JSON strings stay in the underscore fields. Their typed forms are computed once, in
     * the initializer, so copy() with a new raw value also recomputes them. Lookup goes through
     * findEnumConstant rather than valueOf, with null as its last argument.
     */
    val travelStatus: TravelStatusType? = findEnumConstant(TravelStatusType::class, _travelStatus, null)
    val riskMedical: RiskType? = findEnumConstant(RiskType::class, _riskMedical, null)
    val riskTravel: RiskType? = findEnumConstant(RiskType::class, _riskTravel, null)
    val type: DestinationType? = findEnumConstant(DestinationType::class, _type, null)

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
