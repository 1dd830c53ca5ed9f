package com.mitanix.component_about.domain.entity

/**
 * A category of places (an amenity); name is what the filter chips show.
 */
data class AboutAmenity(
    val id: Long,
    val name: String,
    val description: String?,
    val type: PlaceIconType
)
