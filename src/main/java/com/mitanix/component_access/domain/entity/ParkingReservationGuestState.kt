/*
 * Lists a parking reservation guest's states, including an UNKNOWN value.
 */
package com.mitanix.component_access.domain.entity

enum class ParkingReservationGuestState {
    INSIDE,
    OUT,
    NOT_ARRIVED,
    UNKNOWN
}
