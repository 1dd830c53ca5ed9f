/*
 * Loads the comments of one forum item as a paged remote list. fetchList requests the first page
 * and fetchNextPage requests later pages by offset, and both pass the server's last-page flag and
 * total count to the base class through updateRefreshState. For item types other than market, post
 * and news, no request is made and the list is reported as last with no total.
 */
package forum.comment

import app.api.executeCallSilently
import com.mitanix.component_forum.domain.entity.ForumComment
import com.mitanix.component_forum.domain.entity.ForumItemType
import app.listing.RemoteListViewModel
import app.mapper2.ForumCommentMapper
import app.core.service.ForumCommentService

internal class CommentListPager(
    private val itemId: Long,
    private val itemType: ForumItemType,
    private val forumCommentApi: ForumCommentService
) : RemoteListViewModel<ForumComment>(ForumCommentMapper) {

    override fun getCacheTimeout(): Long = 5L

    override fun fetchList(): List<ForumComment>? {
        // Stays null unless the call's callback runs, so a call that delivers no response returns
        // null rather than an empty list.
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
                    response.paging.isLast,
                    response.paging.totalItems
                )
                // mapNotNull drops every comment the mapper returns null for, so a page can hold
                // fewer comments than the server sent.
                comments = response.comments.mapNotNull { mapItem(it) }
            }
        } else {
            // Reports the list as last, with no total, for types that have no comments.
            updateRefreshState(true, null)
        }
        return comments
    }

    override fun fetchNextPage(): List<ForumComment>? {
        var comments: List<ForumComment>? = null
        // This type check repeats the one in fetchList, so a type accepted there also gets next
        // pages.
        if (listOf(
                ForumItemType.MARKET,
                ForumItemType.POST,
                ForumItemType.NEWS
            ).contains(itemType)
        ) {
            // Passes itemCount as the offset, so each request continues after the comments
            // already held.
            forumCommentApi.getForumCommentList(itemType.apiCode, itemId, itemCount).executeCallSilently { response ->
                updateRefreshState(
                    response.paging.isLast,
                    response.paging.totalItems
                )
                comments = response.comments.mapNotNull { mapItem(it) }
            }
        } else {
            updateRefreshState(true, null)
        }
        return comments
    }
}
