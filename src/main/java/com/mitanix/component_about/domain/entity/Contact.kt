package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image

/**
 * A contact person of the building.
 */
data class Contact(
    val id: Long,
    val name: String?,
    val description: String?,
    val position: String?,
    val phone: String?,
    val email: String?,
    val photo: Image?
)
