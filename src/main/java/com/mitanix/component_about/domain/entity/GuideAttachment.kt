package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image

/**
 * A file attached to a guide; image holds its URL.
 */
data class GuideAttachment(
    val id: Long,
    val title: String?,
    val rank: Int?,
    val image: Image?,
    val guideId: Int?
)
