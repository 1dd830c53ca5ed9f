package forum.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.forum.model.ForumCommentListItem
import app.forum.ui.DateViewHolder
import app.forum.ui.ForumCommentViewHolder
import kotlin.properties.Delegates
import res.Layouts

/**
 * Adapter for forum data
 */
class MessageListAdapter(
    private val clickOnAuthor: (forumData: ForumCommentListItem) -> Unit,
    private val clickOnRetrySending: (forumData: ForumCommentListItem) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment diffs against the previous list and dispatches fine-grained updates, so
     * callers replace the whole list rather than mutate it. Two entries match when either their
     * comments or their times are equal.
     */
    var data: List<ForumCommentListItem> by Delegates.observable(emptyList()) { _, oldList, newList ->
        applyMessageDiff(oldList, newList) { o, n ->
            o.comment == n.comment || o.time == n.time
        }
    }

    private fun applyMessageDiff(
        oldList: List<ForumCommentListItem>,
        newList: List<ForumCommentListItem>,
        areItemsSame: (ForumCommentListItem, ForumCommentListItem) -> Boolean
    ) {
        // The diff is computed on the calling thread and applied to this adapter right away.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                areItemsSame(
                    oldList[oldItemPosition],
                    newList[newItemPosition]
                )

            // Matched entries that are not equal are rebound in place rather than removed and
            // reinserted.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldList[oldItemPosition] == newList[newItemPosition]
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A comment takes priority over a time; an entry with neither throws. isOwn() returning null
     * counts as someone else's comment.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            (data[position].comment != null) -> {
                if (data[position].comment!!.isOwn() == true) {
                    Layouts.COMMENT_OWN
                } else {
                    Layouts.COMMENT_OTHER
                }
            }
            (data[position].time != null) -> Layouts.DATE
            else -> throw IllegalArgumentException("unknown type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Layouts.COMMENT_OWN -> (holder as ForumCommentViewHolder).bind(data[position])
            Layouts.COMMENT_OTHER -> (holder as ForumCommentViewHolder).bind(data[position])
            Layouts.DATE -> (holder as DateViewHolder).bind(data[position].time)
        }
    }

    /**
     * Both comment layouts share one holder type; only the inflated layout differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when (type) {
            Layouts.COMMENT_OWN -> ForumCommentViewHolder.create(parent, clickOnAuthor)
            Layouts.COMMENT_OTHER -> ForumCommentViewHolder.create(parent, clickOnAuthor)
            Layouts.DATE -> DateViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $type")
        }
    }
}
