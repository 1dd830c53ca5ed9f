package com.mitanix.component_about.domain.entity

import resources.AboutDrawables

/**
 * Each value string pairs with the drawable resource used for that icon.
 */
enum class AboutFactIconType(val value: String, val iconResId: Int) {
    ARROW_UP("arrow_up", AboutDrawables.arrowUp),
    STAIRS("stairs", AboutDrawables.stairs),
    DOUBLE_ARROW("double_arrow", AboutDrawables.doubleArrow),
    TENANT_FIGURE("tenant_figure", AboutDrawables.tenantFigure)
}
