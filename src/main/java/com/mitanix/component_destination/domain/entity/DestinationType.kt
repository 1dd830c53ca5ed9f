package com.mitanix.component_destination.domain.entity

import com.mitanix.component_destination.R

/**
 * The kind of a destination, matched by name from its JSON type; titleResId labels it.
 */
enum class DestinationType(val titleResId: Int) {
    office(R.string.destination_type_office),
    country(R.string.destination_type_country)
}
