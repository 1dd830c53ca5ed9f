/*
 * Validates a request to create a forum market or post, sends it to the matching service, and
 * reports one result through a callback. Input first goes through the title and description
 * checks. A branch on the item type then picks the service call. A successful response is mapped
 * to a forum item, which drives image upload scheduling, list refreshes and an analytics event.
 * Each path logs an analytics result before it invokes the callback.
 */
package app.forum

import app.analytics.event.ActionResultType
import app.analytics.events.ContentEvents
import app.analytics.logActionResult
import androidx.work.WorkManager
import app.api.executeCall
import app.core.service.MarketService
import app.core.service.PostService
import app.forum.upload.ForumImageUploader
import app.loading.GuardedLoadingBase
import app.mapper2.ForumItemMapper
import com.mitanix.baseapp.domain.entity.Image
import app.util2.CoroutineLauncher
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.request.CreateForumItemRequestJson
import com.mitanix.component_forum.domain.entity.ForumItemType
import forum.ForumStreamList

/**
 * The four ForumStreamList fields are told apart only by their names here. After a create,
 * repositoryListAll and repositoryListDashboard are refreshed for both types. repositoryListMarket
 * is refreshed only after a market, and repositoryListPost only after a post.
 */
class CreateForumAction(
    private val marketApi: MarketService,
    private val postApi: PostService,
    private val workManager: WorkManager,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val repositoryListAll: ForumStreamList,
    private val repositoryListDashboard: ForumStreamList,
    private val repositoryListMarket: ForumStreamList,
    private val repositoryListPost: ForumStreamList,
) : GuardedLoadingBase<CreateForumAction.Input, CreateForumAction.CreateForumResult>() {

    /**
     * images holds URI strings. When it is null, no uploads are scheduled. A non-null list, even
     * an empty one, is mapped to Image values and passed to the uploader.
     */
    data class Input(
        val type: ForumItemType,
        val title: String,
        val description: String,
        val images: List<String>?
    )

    /**
     * Callers branch on the subtype. Success carries the new item's id, and three cases carry no
     * data. Error wraps either a fixed message or the text of the error value from the call.
     */
    sealed class CreateForumResult {
        data class Success(val forumItemId: Long) : CreateForumResult()
        data class Error(val exception: Exception) : CreateForumResult()
        /**
         * EmptyTitle, EmptyDescription and ConnectionFailed each hold only a nullable Nothing
         * property that defaults to null, so every instance equals every other instance of the
         * same class.
         */
        data class EmptyTitle(val nothing: Nothing? = null) : CreateForumResult()
        data class EmptyDescription(val nothing: Nothing? = null) : CreateForumResult()
        data class ConnectionFailed(val nothing: Nothing? = null) : CreateForumResult()
    }

    /**
     * Takes the input and a callback and returns Unit, and the result arrives only through the
     * callback. On the network paths the callback is invoked from inside executeCall's handlers.
     */
    override val body: (CreateForumAction.Input, (CreateForumAction.CreateForumResult) -> Unit) -> Unit =
        { input, callback ->
            when {
                // The title is checked before the description, so input with both blank yields
                // only EmptyTitle. isBlank also treats whitespace-only text such as "   " as
                // empty. No request is sent on either validation failure.
                input.title.isBlank() -> {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.ActionInvalidForm,
                        eventName = ContentEvents.Content,
                        screen = ForumScreen.Create
                    )
                    callback(CreateForumResult.EmptyTitle())
                }
                // Logs the same invalid-form event as the title check, so analytics cannot tell
                // the two failures apart; only the callback result differs.
                input.description.isBlank() -> {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.ActionInvalidForm,
                        eventName = ContentEvents.Content,
                        screen = ForumScreen.Create
                    )
                    callback(CreateForumResult.EmptyDescription())
                }
                else -> when (input.type) {
                    ForumItemType.MARKET -> {
                        // The request carries only the market part, with the title sent as name
                        // and the description as content.
                        val body = CreateForumItemRequestJson(
                            forum_market = MarketJson(0L, name = input.title, content = input.description)
                        )
                        // The three handlers map the outcomes: a response with a body becomes
                        // Success, a null body or onError becomes Error, and onFailure becomes
                        // ConnectionFailed.
                        executeCall(
                            call = marketApi.createForumMarket(body),
                            onSuccess = { response ->
                                val body = response.body()
                                if (body == null) {
                                    // A null body ends the handler here, so no uploads are
                                    // scheduled, no lists are refreshed and no analytics event of
                                    // any kind is logged on this path.
                                    callback(CreateForumResult.Error(Exception("body is null")))
                                    return@executeCall
                                }
                                val forumItem = ForumItemMapper.toMarketItem(body.forum_market)
                                input.images?.let {
                                    // Uploads are queued with the id and type from the mapped
                                    // server response, not with input.type, so they are keyed to
                                    // the item the server returned. Both values are dereferenced
                                    // with !! and must be non-null here.
                                    ForumImageUploader.enqueueUploads(
                                        workManager = workManager,
                                        id = forumItem.id!!,
                                        forumItemType = forumItem.type!!,
                                        images = it.map { uri -> Image(uri = uri) }
                                    )
                                }
                                if (forumItem.type == ForumItemType.MARKET) {
                                    // This refresh is gated on the mapped item's type. If the
                                    // mapped type is anything other than MARKET, the market list
                                    // is left untouched, while the all and dashboard lists below
                                    // still refresh.
                                    CoroutineLauncher.launch { repositoryListMarket.refresh() }
                                }
                                CoroutineLauncher.launch {
                                    // These two refreshes run in their own launch, separate from
                                    // the market refresh above, with the dashboard refresh
                                    // following the all-list refresh inside the same block.
                                    repositoryListAll.refresh()
                                    repositoryListDashboard.refresh()
                                }
                                firebaseAnalytics.logActionResult(
                                    ActionResultType.EventSuccess,
                                    id = forumItem.id?.toString(),
                                    action = ForumAction.CreateMarket,
                                    eventName = ContentEvents.Content,
                                    screen = ForumScreen.Create
                                )
                                callback(CreateForumResult.Success(forumItem.id!!))
                            },
                            onError = {
                                firebaseAnalytics.logActionResult(
                                    ActionResultType.EventFailure,
                                    action = ForumAction.CreateMarket,
                                    eventName = ContentEvents.Content,
                                    screen = ForumScreen.Create
                                )
                                callback(CreateForumResult.Error(Exception(it.toString())))
                            },
                            onFailure = {
                                firebaseAnalytics.logActionResult(
                                    ActionResultType.EventFailure,
                                    action = ForumAction.CreateMarket,
                                    eventName = ContentEvents.Content,
                                    screen = ForumScreen.Create
                                )
                                callback(CreateForumResult.ConnectionFailed())
                            }
                        )
                    }
                    // Mirrors the market branch step for step. It uses the post service, PostJson,
                    // toPostItem, the post list and the CreatePost analytics action in place of
                    // their market counterparts.
                    ForumItemType.POST -> {
                        val body = CreateForumItemRequestJson(
                            forum_post = PostJson(0L, name = input.title, content = input.description)
                        )
                        executeCall(
                            call = postApi.createForumPost(body),
                            onSuccess = { response ->
                                val body = response.body()
                                if (body == null) {
                                    callback(CreateForumResult.Error(Exception("body is null")))
                                    return@executeCall
                                }
                                val forumItem = ForumItemMapper.toPostItem(body.forum_post)
                                input.images?.let {
                                    ForumImageUploader.enqueueUploads(
                                        workManager = workManager,
                                        id = forumItem.id!!,
                                        forumItemType = forumItem.type!!,
                                        images = it.map { uri -> Image(uri = uri) }
                                    )
                                }
                                if (forumItem.type == ForumItemType.POST) {
                                    CoroutineLauncher.launch { repositoryListPost.refresh() }
                                }
                                CoroutineLauncher.launch {
                                    repositoryListAll.refresh()
                                    repositoryListDashboard.refresh()
                                }
                                firebaseAnalytics.logActionResult(
                                    ActionResultType.EventSuccess,
                                    id = forumItem.id?.toString(),
                                    action = ForumAction.CreatePost,
                                    eventName = ContentEvents.Content,
                                    screen = ForumScreen.Create
                                )
                                callback(CreateForumResult.Success(forumItem.id!!))
                            },
                            onError = {
                                firebaseAnalytics.logActionResult(
                                    ActionResultType.EventFailure,
                                    action = ForumAction.CreatePost,
                                    eventName = ContentEvents.Content,
                                    screen = ForumScreen.Create
                                )
                                callback(CreateForumResult.Error(Exception(it.toString())))
                            },
                            onFailure = {
                                firebaseAnalytics.logActionResult(
                                    ActionResultType.EventFailure,
                                    action = ForumAction.CreatePost,
                                    eventName = ContentEvents.Content,
                                    screen = ForumScreen.Create
                                )
                                callback(CreateForumResult.ConnectionFailed())
                            }
                        )
                    }
                    else -> {
                        // Reached for any ForumItemType other than MARKET and POST, after the
                        // title and description have already passed. It is logged as an invalid
                        // form with the CreateUnknown action.
                        firebaseAnalytics.logActionResult(
                            ActionResultType.ActionInvalidForm,
                            action = ForumAction.CreateUnknown,
                            eventName = ContentEvents.Content,
                            screen = ForumScreen.Create
                        )
                        // No network call is made for such a type, so the caller sees a plain
                        // Error rather than a validation result.
                        callback(CreateForumResult.Error(Exception("unknown type")))
                    }
                }
            }
        }

}
