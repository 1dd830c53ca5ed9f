/*
 * Loads a forum stream for one list type, with page-based loading and mapping through
 * StreamItemMapper. The list type picks which of the five services to call, and DASHBOARD and
 * FORUM_ALL both use forumApi. fetchList loads the first page and fetchNextPage appends from the
 * current item count. Both pass the server's paging flags to updateRefreshState, and both run each
 * raw item through mapItem.
 */
package forum

import app.api.executeCall
import app.api.executeCallSilently
import app.core.service.MarketService
import app.core.service.NewsService
import app.core.service.OfferService
import app.core.service.PostService
import app.core.service.StreamService
import app.listing.RemoteListViewModel
import app.mapper2.StreamItemMapper
import app.util.secondsToMillis
import com.mitanix.component_forum.domain.entity.ForumListItem
import com.mitanix.component_forum.domain.entity.ForumListType

class ForumStreamList(
    private val listType: ForumListType,
    private val forumApi: StreamService,
    private val marketApi: MarketService,
    private val postApi: PostService,
    private val newsApi: NewsService,
    private val specialOfferApi: OfferService,
) : RemoteListViewModel<ForumListItem>(
    mapper = StreamItemMapper
) {
    /**
     * Items requested per page.
     */
    override val pageSize: Int = 10
    /**
     * Cached data expires after 10 seconds, converted to milliseconds by secondsToMillis.
     */
    override fun getCacheTimeout(): Long = 10.secondsToMillis()

    override fun fetchList(): List<ForumListItem>? {
        val apiCall = when (listType) {
            ForumListType.DASHBOARD -> forumApi.getList()
            ForumListType.FORUM_ALL -> forumApi.getList()
            ForumListType.MARKET -> marketApi.getList()
            ForumListType.SPECIAL_OFFER -> specialOfferApi.getList()
            ForumListType.POST -> postApi.getList()
            ForumListType.NEWS -> newsApi.getList()
        }

        var result: List<ForumListItem>? = null
        // The three outcomes give different results: success returns the mapped items, an error
        // response returns an empty list, and a failure returns null.
        executeCall(apiCall,
            onSuccess = { response ->
                val streamResponse = response.body()
                val isLast = streamResponse?.paging?.isLast ?: false
                val totalItems = streamResponse?.paging?.totalItems

                updateRefreshState(
                    isLast,
                    totalItems,
                )

                result = streamResponse?.stream_items
                    ?.mapNotNullTo(ArrayList()) { mapItem(it) }
                    ?: emptyList()
            },
            onError = {
                result = emptyList()
            },
            onFailure = {
                result = null
            },
        )

        return result
    }

    override fun fetchNextPage(): List<ForumListItem>? {
        var result: List<ForumListItem>? = null
        // The offset is the number of items already loaded. For example, with 10 items shown, the
        // next request starts at offset 10.
        val offset = itemCount

        val apiCall = when (listType) {
            ForumListType.DASHBOARD -> forumApi.getList(offset)
            ForumListType.FORUM_ALL -> forumApi.getList(offset)
            ForumListType.MARKET -> marketApi.getList(offset)
            ForumListType.SPECIAL_OFFER -> specialOfferApi.getList(offset)
            ForumListType.POST -> postApi.getList(offset)
            ForumListType.NEWS -> newsApi.getList(offset)
        }

        // Only a success handler is given, so on any other outcome result stays null.
        executeCallSilently(apiCall,
            success = { streamResponse ->
                updateRefreshState(
                    streamResponse.paging.isLast,
                    streamResponse.paging.totalItems,
                )

                result = streamResponse.stream_items
                    .mapNotNullTo(ArrayList()) { mapItem(it) }
            },
        )

        return result
    }
}
