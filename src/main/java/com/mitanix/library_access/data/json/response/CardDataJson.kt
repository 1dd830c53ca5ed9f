/*
 * Describes one card read from JSON. card_number and id are the only non-null properties, and the
 * others accept null. device holds a nested DeviceJson, state is typed as the domain
 * CardStatusType, and facility_code takes any JSON value.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.library_access.domain.entity.CardStatusType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CardDataJson(
    @Json(name = "badge_id") val badgeId: String?,
    @Json(name = "card_number") val cardNumber: String,
    @Json(name = "created_at") val createdAt: String?,
    @Json(name = "destination_id") val destinationId: String?,
    @Json(name = "device") val device: DeviceJson?,
    @Json(name = "external_id") val externalId: String?,
    @Json(name = "facility_code") val facilityCode: Any?,
    @Json(name = "id") val id: String,
    @Json(name = "state") val state: CardStatusType?,
    @Json(name = "type") val type: String?,
    @Json(name = "updated_at") val updatedAt: String?,
    @Json(name = "user_id") val userId: String?,
)
