package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image

/**
 * One picture of the building's gallery. The id comes from JSON untyped (a number arrives as
 * Double).
 */
data class AboutGalleryItem(
    val id: Any,
    val title: String?,
    val type: String?,
    val rank: Int?,
    val image: Image?
)
