package com.mitanix.component_about.domain.entity

import com.mitanix.component_about.R

/**
 * The icon of a place or amenity, matched by the upper-cased icon name of the JSON. MY_BUILDING
 * marks the building itself, which the map draws with its logo instead of an icon.
 */
enum class PlaceIconType(val iconResId: Int?) {
    OTHER(R.drawable.ic_place_other),
    MY_BUILDING(null)
}
