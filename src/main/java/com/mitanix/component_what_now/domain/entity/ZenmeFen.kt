/*
 * Lists three entries, each tied to a string resource; every entry sets labelResId, even though
 * its default is null.
 */
package com.mitanix.component_what_now.domain.entity

import com.mitanix.component_what_now.R

enum class ZenmeFen(
    val labelResId: Int? = null,
) {

    INVITE(R.string.what_now_invite),
    FACILITY_REPORT(R.string.what_now_facility_report),
    NAVIGATION(R.string.what_now_navigation)
}
