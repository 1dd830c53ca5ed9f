package com.mitanix.component_forum.domain.entity

import com.mitanix.baseapp.domain.entity.Image

/**
 * An image of the forum item whose id is forumItem.
 */
data class ForumImage(
    val id: Long,
    val forumItem: Long?,
    val image: Image?
)
