/*
 * Shows forum comments and date separators in a RecyclerView, splitting comments into own and
 * others' view types using isMy. Each assignment to data runs DiffUtil between the old and new
 * lists and dispatches the changes to this adapter. The view type decides which holder is created
 * in onCreateViewHolder and how it is bound in onBindViewHolder.
 */
package forum.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.forum.model.ForumCommentListItem
import app.forum.ui.DateViewHolder
import app.forum.ui.ForumCommentViewHolder
import com.mitanix.component_forum.domain.entity.ForumComment
import kotlin.properties.Delegates

/**
 * Adapter for forum data
 */
class MessageListAdapter(
    private val clickOnAuthor: (comment: ForumComment) -> Unit,
    private val clickOnRetrySending: (forumData: ForumCommentListItem) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment diffs against the previous list and dispatches fine-grained updates, so
     * callers replace the whole list rather than mutate it. Comment entries match when their
     * comments are equal, and date entries when their times are equal.
     */
    var data: List<ForumCommentListItem> by Delegates.observable(emptyList()) { _, oldList, newList ->
        applyMessageDiff(oldList, newList) { o, n ->
            if (o.comment != null || n.comment != null) o.comment == n.comment else o.dateTime == n.dateTime
        }
    }

    /**
     * calculateDiff runs synchronously on the calling thread, so large lists cost time there.
     * areItemsSame decides identity, while full equality decides whether contents changed.
     */
    private fun applyMessageDiff(
        oldList: List<ForumCommentListItem>,
        newList: List<ForumCommentListItem>,
        areItemsSame: (ForumCommentListItem, ForumCommentListItem) -> Boolean
    ) {
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                areItemsSame(
                    oldList[oldItemPosition],
                    newList[newItemPosition]
                )

            // Items matched by identity but not equal get a change notification and are rebound.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition] == newList[newItemPosition]
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A comment takes precedence over a date when an entry has both. An isMy value of null or
     * false counts as another user's comment, and an entry with neither a comment nor a date
     * throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            (data[position].comment != null) -> {
                if (data[position].comment!!.isMy == true) {
                    COMMENT_OWN
                } else {
                    COMMENT_OTHER
                }
            }
            (data[position].dateTime != null) -> DATE
            else -> throw IllegalArgumentException("unknown type")
        }
    }

    /**
     * Own and others' comments bind the same holder class with the whole entry, while a date row
     * receives only its dateTime.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            COMMENT_OWN -> (holder as ForumCommentViewHolder).bind(data[position])
            COMMENT_OTHER -> (holder as ForumCommentViewHolder).bind(data[position])
            DATE -> (holder as DateViewHolder).bind(data[position].dateTime)
        }
    }

    /**
     * Both comment types create the same holder class, but separate type values keep RecyclerView
     * from recycling an own-comment view into an other-comment row or the reverse.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            COMMENT_OWN -> ForumCommentViewHolder.create(parent, clickOnAuthor)
            COMMENT_OTHER -> ForumCommentViewHolder.create(parent, clickOnAuthor)
            DATE -> DateViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $type")
        }
    }

    private companion object {
        // View types: comments by the user, by others, and the date rows between them.
        const val COMMENT_OWN = 1
        const val COMMENT_OTHER = 2
        const val DATE = 3
    }
}
