package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image

/**
 * A guide of the building. link is the uuid that custom links are filtered by; description is
 * the guide's markdown text.
 */
data class GuideImageInfo(
    val id: Long,
    val link: String?,
    val title: String?,
    val type: String?,
    val company: String?,
    val subtitle: String?,
    val description: String?,
    val image: Image?,
    val attachments: List<GuideAttachment>?
)
