/*
 * Holds a user's feature permission flags, which the User adapter reads from the permissions key
 * using the Moshi adapter generated from the annotation. Every flag defaults to false, so a flag
 * missing from the JSON leaves that feature off.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserPermissions(
     val forumAccess: Boolean = false,
     val inviteVisitorsAccess: Boolean = false,
     val parkingVisitorsAccess: Boolean = false,
     val appReportsFillEnable: Boolean = false,
     val reservationsAccess: Boolean = false,
     val virtualCardAccess: Boolean = false,
     val appGuestbookTrusted: Boolean = false,
     val appElevatorsEnable: Boolean = false,
     val appParkingAccessEnable: Boolean = false,
     val appParkingReservation: Boolean = false,
     val appBookingAssetsShow: Boolean = false,
     val appBookingReservationsShow: Boolean = false,
     val appBookingReservationsCreate: Boolean = false,
     val appMckinseyDestinations: Boolean = false,
)
