/*
 * Supplies one forum item, chosen by type and id. fetchValue asks the service that matches the
 * type, mapping the response through ForumItemMapper. When that gives no item, or the type has no
 * service branch, it falls back to getValue, which searches the stream lists already held in
 * memory. The lazy search runs only once, so its result, including null, stays fixed after the
 * first getValue call even if the lists change later.
 */
package forum.comment

import app.api.executeCallSilently
import com.mitanix.component_forum.domain.entity.ForumItem
import com.mitanix.component_forum.domain.entity.ForumItemType
import forum.ForumStreamList
import app.listing.ItemViewModel
import app.mapper2.ForumItemMapper
import app.core.service.MarketService
import app.core.service.NewsService
import app.core.service.OfferService
import app.core.service.PostService

class ForumItemSource(
    private val itemType: ForumItemType,
    private val itemId: Long,
    private val marketApi: MarketService,
    private val newsApi: NewsService,
    private val postApi: PostService,
    private val specialOfferApi: OfferService,
    private val repositoryDashboard: ForumStreamList,
    private val repositoryListAll: ForumStreamList,
    private val repositoryListMarket: ForumStreamList,
    private val repositoryListNews: ForumStreamList,
    private val repositoryListPost: ForumStreamList,
    private val repositoryListSpecialOffer: ForumStreamList,
) : ItemViewModel<ForumItem>(ForumItemMapper) {

    // Looks the item up in the already loaded stream lists, in this order.
    private val defaultItemLazy: Lazy<ForumItem?> = lazy {
        // asSequence makes the search stop at the first list that holds a match, so if the
        // dashboard already has the item, the other lists are not searched.
        listOf(
            repositoryDashboard,
            repositoryListAll,
            repositoryListMarket,
            repositoryListNews,
            repositoryListPost,
            repositoryListSpecialOffer
        ).asSequence()
            .map { repository ->
                repository.list.value?.find {
                    // A match needs both id and type, because the same id can belong to items of
                    // different types. A list whose value is null counts as having no match.
                    it.itemId == itemId
                            && it.itemType == itemType
                }?.forumItem
            }.firstOrNull {
                // This skips lists without the item, and the result is null when no list has it.
                it != null
            }
    }

    override fun fetchValue(): ForumItem? {
        var item: ForumItem? = null
        // SPECIAL_OFFER is fetched here but has no comments in CommentListPager. Types with no
        // branch make no request and go straight to the fallback.
        when (itemType) {
            ForumItemType.MARKET -> {
                marketApi.getForumMarket(itemId).executeCallSilently { response ->
                    item = mapValue(response)
                }
            }
            ForumItemType.SPECIAL_OFFER -> {
                specialOfferApi.getOffer(itemId).executeCallSilently { response ->
                    item = mapValue(response)
                }
            }
            ForumItemType.POST -> {
                postApi.getForumPost(itemId).executeCallSilently { response ->
                    item = mapValue(response)
                }
            }
            ForumItemType.NEWS -> {
                newsApi.getNews(itemId).executeCallSilently { response ->
                    item = mapValue(response)
                }
            }
            else -> {}
        }
        // An item from the network wins, and the cached list lookup is used only when the request
        // produced nothing.
        return item ?: getValue()
    }

    override fun getValue(): ForumItem? {
        return defaultItemLazy.value
    }
}
