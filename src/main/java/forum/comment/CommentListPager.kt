package forum.comment

import api.executeCallSilently
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.mitanix.component_forum.domain.entity.ForumComment
import com.mitanix.component_forum.domain.entity.ForumItemType
import app.listing.RemoteListViewModel
import app.mapper2.ForumCommentMapper
import app.core.service.ForumCommentService

internal class CommentListPager(
    private val itemId: Long,
    private val itemType: ForumItemType,
    private val forumCommentApi: ForumCommentService
) : RemoteListViewModel<ForumComment, ForumCommentJson>(ForumCommentMapper) {

    override val cacheTimeout: Long = 5L

    override fun loadFirstPage(): List<ForumComment>? {
        // Stays null unless executeCallSilently runs the callback, so the caller gets null rather
        // than an empty list.
        var comments: List<ForumComment>? = null
        // Only market, post and news items carry comments.
        if (listOf(
                ForumItemType.MARKET,
                ForumItemType.POST,
                ForumItemType.NEWS
            ).contains(itemType)
        ) {
            forumCommentApi.getForumCommentList(itemType.apiCode, itemId).executeCallSilently { response ->
                updateRefreshState(
                    isLast = response.paging.isLast,
                    totalItems = response.paging.totalItems
                )
                // mapNotNull drops comments mapInput cannot map, so a page may hold fewer items
                // than the response.
                comments = response.comments.mapNotNull { mapInput(it) }
            }
        } else {
            // Other item types get no request; the list is marked last with an unknown total.
            updateRefreshState(isLast = true, totalItems = null)
        }
        return comments
    }

    override fun loadNextPage(): List<ForumComment>? {
        var comments: List<ForumComment>? = null
        if (listOf(
                ForumItemType.MARKET,
                ForumItemType.POST,
                ForumItemType.NEWS
            ).contains(itemType)
        ) {
            // Passes loadedItemCount() as the offset, so each request continues after the comments
            // already held.
            forumCommentApi.getForumCommentList(itemType.apiCode, itemId, loadedItemCount()).executeCallSilently { response ->
                updateRefreshState(
                    isLast = response.paging.isLast,
                    totalItems = response.paging.totalItems
                )
                comments = response.comments.mapNotNull { mapInput(it) }
            }
        } else {
            updateRefreshState(isLast = true, totalItems = null)
        }
        return comments
    }
}
