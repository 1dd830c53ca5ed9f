/*
 * Ends a market listing on the server by its item id and posts one result through the callback.
 * The result is the updated listing as a ForumItem, an error, or a connection failure.
 */
package app.forum

import app.api.executeCall
import app.loading.GuardedLoadingBase
import com.mitanix.component_forum.domain.entity.ForumItem
import app.core.service.MarketService
import app.mapper2.ForumItemMapper

class MarkMarketAsEnded(private val marketApi: MarketService) :
    GuardedLoadingBase<MarkMarketAsEnded.Input, MarkMarketAsEnded.MarkMarketAsEndedResult>() {

    data class Input(val itemId: Long)

    sealed class MarkMarketAsEndedResult {
        data class Success(val forumItem: ForumItem) : MarkMarketAsEndedResult()
        data class Error(val exception: Exception) : MarkMarketAsEndedResult()
        data class ConnectionFailed(val nothing: Nothing? = null) : MarkMarketAsEndedResult()
    }

    /**
     * A successful response with no body posts Error("body is null"); that null check and the
     * ?.let below exclude each other, so each success posts exactly one result.
     */
    override val body: (Input, (MarkMarketAsEndedResult) -> Unit) -> Unit = { input, postResult ->
        executeCall(
            marketApi.endForumMarket(input.itemId),
            onSuccess = {
                if (it.body() == null) postResult(MarkMarketAsEndedResult.Error(Exception("body is null")))
                it.body()?.let {
                    // The response's forum_market field is turned into a ForumItem by
                    // ForumItemMapper.toMarketItem before being posted as Success.
                    val forumItem = ForumItemMapper.toMarketItem(it.forum_market)
                    postResult(MarkMarketAsEndedResult.Success(forumItem))
                }
            },
            onError = {
                val exception = Exception(it.toString())
                postResult(MarkMarketAsEndedResult.Error(exception))
            },
            onFailure = {
                postResult(MarkMarketAsEndedResult.ConnectionFailed())
            }
        )
    }

}
