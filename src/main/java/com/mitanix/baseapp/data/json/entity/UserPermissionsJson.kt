/*
 * Holds a user's permission flags as read from JSON, one nullable Boolean per key, with each
 * dotted key mapped to a property through @Json. Because every property is nullable, a key that is
 * absent from the input becomes null rather than false. The plain "reservations" key and
 * "app.reservations.enable" are separate flags on separate properties.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class UserPermissionsJson(
    @Json(name = "app.community.access") val appCommunityAccess: Boolean?,
    @Json(name = "app.visitors.invite") val appVisitorsInvite: Boolean?,
    @Json(name = "app.visitors.parking") val appVisitorsParking: Boolean?,
    @Json(name = "app.reports.fill") val appReportsFill: Boolean?,
    @Json(name = "reservations") val reservations: Boolean?,
    @Json(name = "app.reservations.enable") val appReservations: Boolean?,
    @Json(name = "app.card.virtual") val appCardVirtualAccess: Boolean?,
    @Json(name = "app.guestbook.trusted") val appGuestbookTrusted: Boolean?,
    @Json(name = "app.elevators.enable") val appElevatorsEnable: Boolean?,
    @Json(name = "app.parking.access") val appParkingAccessEnable: Boolean?,
    @Json(name = "app.parking.reservations") val appParkingReservation: Boolean?,
    @Json(name = "app.booking.assets.show") val appBookingAssetsShow: Boolean?,
    @Json(name = "app.booking.reservations.show") val appBookingReservationsShow: Boolean?,
    @Json(name = "app.booking.reservations.create") val appBookingReservationsCreate: Boolean?,
    @Json(name = "app.mckinsey.destinations") val appMckinseyDestinations: Boolean?
)
