/*
 * Maps each icon key string to its drawable resource; value holds the key, e.g. "stairs" for
 * STAIRS.
 */
package com.mitanix.component_about.domain.entity

import com.mitanix.component_about.R

enum class AboutFactIconType(val value: String, val iconResId: Int) {
    ARROW_UP("arrow_up", R.drawable.ic_fact_arrow_up),
    STAIRS("stairs", R.drawable.ic_fact_stairs),
    DOUBLE_ARROW("double_arrow", R.drawable.ic_fact_double_arrow),
    TENANT_FIGURE("tenant_figure", R.drawable.ic_fact_tenant_figure)
}
