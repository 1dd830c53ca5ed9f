package com.mitanix.component_what_now.domain.entity

import whatnowlabels.ZenmeFenLabelRes

/**
 * labelResId defaults to null, but each constant here sets one.
 */
enum class ZenmeFen(
    val labelResId: Int? = null,
) {

    INVITE(ZenmeFenLabelRes.invite),
    FACILITY_REPORT(ZenmeFenLabelRes.facilityReport),
    NAVIGATION(ZenmeFenLabelRes.navigation)
}
