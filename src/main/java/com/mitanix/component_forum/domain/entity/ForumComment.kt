/*
 * Holds one forum comment for Moshi; id and content are required, the other fields may be absent
 * or null.
 */
package com.mitanix.component_forum.domain.entity

import com.mitanix.baseapp.domain.entity.User
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class ForumComment(
    var id: Long,
    val content: String,
    val date: DateTime? = null,
    val author: User? = null,
    val authorIsDeleted: Boolean = false,
    val isMy: Boolean?
)
