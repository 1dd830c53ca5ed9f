package com.mitanix.component_access.domain.entity

import androidx.annotation.StringRes
import resources.StringIds

/**
 * UNKNOWN has a null stringRes, so callers must handle null first.
 */
enum class ParkingReservationType(@StringRes val stringRes: Int? = null) {
    EMPLOYEE_LONG_TERM(stringRes = StringIds.employeeLongTerm),
    EMPLOYEE_SHORT_TERM(stringRes = StringIds.employeeShortTerm),
    UNKNOWN()
}
