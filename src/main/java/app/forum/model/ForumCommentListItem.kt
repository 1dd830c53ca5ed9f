/*
 * Pairs an optional comment and date-time with two flags describing the sending state of a list
 * row.
 */
package app.forum.model

import com.mitanix.component_forum.domain.entity.ForumComment
import org.joda.time.DateTime

data class ForumCommentListItem(
    val comment: ForumComment? = null,
    val dateTime: DateTime? = null,
    val sendInProgress: Boolean = false,
    val retrySending: Boolean = false,
)
