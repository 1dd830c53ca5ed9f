/*
 * Ties each parking reservation type to an optional string resource id. The two employee types
 * reference string resources, while UNKNOWN takes the default, so its stringRes is null.
 */
package com.mitanix.component_access.domain.entity

import androidx.annotation.StringRes
import com.mitanix.component_access.R

enum class ParkingReservationType(@StringRes val stringRes: Int? = null) {
    EMPLOYEE_LONG_TERM(stringRes = R.string.parking_reservation_employee_long_term),
    EMPLOYEE_SHORT_TERM(stringRes = R.string.parking_reservation_employee_short_term),
    UNKNOWN()
}
