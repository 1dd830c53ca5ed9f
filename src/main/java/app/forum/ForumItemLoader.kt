/*
 * Deletes one forum item, either a market listing or a post, chosen by the input's type. The body
 * sends the delete request through the matching service. On success it refreshes the affected
 * stream lists before answering the caller. Every outcome, including an unsupported type, is
 * logged to analytics with the item id and a delete action, then reported through the response
 * callback as one LoadResult.
 */
package app.forum

import app.analytics.event.ActionResultType
import app.analytics.events.ContentEvents
import app.analytics.logActionResult
import app.api.executeCall
import app.core.service.MarketService
import app.core.service.PostService
import app.loading.GuardedLoadingBase
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_forum.domain.entity.ForumItemType
import forum.ForumStreamList

/**
 * The all-items list is refreshed after either kind of deletion, while the market and post lists
 * are refreshed only after deleting their own kind.
 */
class ForumItemLoader(
    marketApi: MarketService,
    postApi: PostService,
    firebaseAnalytics: FirebaseAnalytics,
    repositoryListMarket: ForumStreamList,
    repositoryListAll: ForumStreamList,
    repositoryListPost: ForumStreamList,
) : GuardedLoadingBase<ForumItemLoader.Input,
        ForumItemLoader.LoadResult>() {

    /**
     * itemId is passed as the id of the delete call, and its string form is the id in every
     * analytics event.
     */
    data class Input(
        val type: ForumItemType, val itemId: Long
    )

    sealed class LoadResult {
        /**
         * The nullable Nothing field can only hold null; it is there because a Kotlin data class
         * needs at least one constructor parameter.
         */
        data class Success(val nothing: Nothing? = null) : LoadResult()
        /**
         * Holds the error callback's value turned into text, or the message "unknown type" when
         * the item type is not supported.
         */
        data class Error(val exception: Exception) : LoadResult()
        /**
         * Sent from the failure callback of executeCall; like Success it carries no data.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : LoadResult()
    }

    /**
     * In each callback path, the analytics event is logged first and then response is called once
     * with that path's result.
     */
    override val body: (Input, (LoadResult) -> Unit) -> Unit = { input, response ->
        when (input.type) {
            ForumItemType.MARKET -> {
                // Example: Input(MARKET, 42) deletes market item 42. On success, the market and
                // all-items lists are refreshed, then EventSuccess is logged with id "42" and
                // DeleteMarket, then Success is sent. The error path sends Error and the failure
                // path sends ConnectionFailed, and both log EventFailure.
                marketApi.deleteForumMarket(id = input.itemId).executeCall(
                    success = {
                        repositoryListMarket.refresh()
                        repositoryListAll.refresh()
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventSuccess,
                            id = input.itemId.toString(),
                            action = ForumAction.DeleteMarket,
                            eventName = ContentEvents.Content,
                            screen = ForumScreen.Detail
                        )
                        response(LoadResult.Success())
                    },
                    error = {
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventFailure,
                            id = input.itemId.toString(),
                            action = ForumAction.DeleteMarket,
                            eventName = ContentEvents.Content,
                            screen = ForumScreen.Detail
                        )
                        response(LoadResult.Error(Exception(it.toString())))
                    },
                    failure = {
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventFailure,
                            id = input.itemId.toString(),
                            action = ForumAction.DeleteMarket,
                            eventName = ContentEvents.Content,
                            screen = ForumScreen.Detail
                        )
                        response(LoadResult.ConnectionFailed())
                    }
                )

            }

            ForumItemType.POST -> {
                // Works like the market branch but calls the post service, refreshes the post list
                // instead of the market list, and logs DeletePost.
                postApi.deleteForumPost(id = input.itemId).executeCall(
                    success = {
                        repositoryListPost.refresh()
                        repositoryListAll.refresh()
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventSuccess,
                            id = input.itemId.toString(),
                            action = ForumAction.DeletePost,
                            eventName = ContentEvents.Content,
                            screen = ForumScreen.Detail
                        )
                        response(LoadResult.Success())
                    },
                    error = {
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventFailure,
                            id = input.itemId.toString(),
                            action = ForumAction.DeletePost,
                            eventName = ContentEvents.Content,
                            screen = ForumScreen.Detail
                        )
                        response(LoadResult.Error(Exception(it.toString())))
                    },
                    failure = {
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventFailure,
                            id = input.itemId.toString(),
                            action = ForumAction.DeletePost,
                            eventName = ContentEvents.Content,
                            screen = ForumScreen.Detail
                        )
                        response(LoadResult.ConnectionFailed())
                    }
                )
            }

            else -> {
                // Any other type makes no network call and refreshes no list; only the failure
                // with DeleteUnknown is logged.
                firebaseAnalytics.logActionResult(
                    ActionResultType.EventFailure,
                    id = input.itemId.toString(),
                    action = ForumAction.DeleteUnknown,
                    eventName = ContentEvents.Content,
                    screen = ForumScreen.Detail
                )
                response(LoadResult.Error(Exception("unknown type")))
            }
        }
    }
}
