/*
 * Building data; every field is nullable and defaults to null, so AboutBuilding() is valid.
 */
package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image

data class AboutBuilding(
    val name: String? = null,
    val address: String? = null,
    val gallery: List<Image>? = null,
    val description: String? = null,
)
