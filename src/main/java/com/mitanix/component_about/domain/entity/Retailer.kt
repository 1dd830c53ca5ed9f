package com.mitanix.component_about.domain.entity

import app.link.Gps
import com.mitanix.baseapp.domain.entity.Image

/**
 * A place of the building's area. The map adds the building itself as a Retailer with id -1 and
 * fills title, description and address from the about page.
 */
data class Retailer(
    val id: Long,
    var title: String?,
    val subtitle: String?,
    var description: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val website: String? = null,
    var address: Address? = null,
    val gps: Gps,
    val amenities: List<AboutAmenity>,
    val isOpen: Boolean = false,
    val icon: PlaceIconType,
    val distance: Double? = null,
    val enabled: Boolean? = null,
    val facebook: String? = null,
    val retailer: Boolean? = null,
    val images: List<Image>? = null,
    val logoUrl: String? = null,
    val priority: Int? = null
)
