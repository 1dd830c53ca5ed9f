/*
 * Handles editing an existing forum item: it validates the title and description, builds the
 * request's image list from the input images, and sends the edit to the market or post service
 * depending on the item type. On a successful response it maps the returned item, queues uploads
 * for the input images through WorkManager, refreshes the matching stream lists and logs an
 * analytics event. Every outcome, including validation failures, is logged to Firebase Analytics
 * and reported exactly once through the callback that the body receives.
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
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.request.EditForumMarketRequestJson
import com.mitanix.component_forum.data.json.request.EditForumPostRequestJson
import com.mitanix.component_forum.domain.entity.ForumItemType
import forum.ForumStreamList

/**
 * The three ForumStreamList dependencies share one type, so only their constructor position
 * decides which list gets refreshed; swapping them at the call site would compile but refresh the
 * wrong feed.
 */
class EditForumItemUseCase (
    private val marketApi: MarketService,
    private val postApi: PostService,
    private val workManager: WorkManager,
    private val firebaseAnalytics: FirebaseAnalytics,

    private val repositoryListAll: ForumStreamList,
    private val repositoryListMarket: ForumStreamList,
    private val repositoryListPost: ForumStreamList,
): GuardedLoadingBase<EditForumItemUseCase.Input, EditForumItemUseCase.Result>() {

    /**
     * Every branch of body ends in one of these; all but Error carry no data, so callers tell them
     * apart by subclass only.
     */
    sealed class Result {
        data class Error(val exception: Exception) : Result()
        data class Success(val nothing: Nothing? = null) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
        data class EmptyTitle(val nothing: Nothing? = null) : Result()
        data class EmptyDescription(val nothing: Nothing? = null) : Result()
    }

    /**
     * The title and description must be non-blank to reach the network; images may be null, which
     * sends an empty image list and skips upload scheduling.
     */
    data class Input(
        val itemId: Long,
        val type: ForumItemType,
        val title: String,
        val description: String,
        val images: List<Image>?,
    )

    /**
     * The checks run in order and stop at the first match: a title of "   " yields EmptyTitle
     * without looking at the description, because isBlank treats whitespace-only text as empty.
     */
    override val body: (Input, (Result) -> Unit) -> Unit = { input, callback ->
        when {

            input.title.isBlank() -> {
                firebaseAnalytics.logActionResult(
                    ActionResultType.ActionInvalidForm,
                    id = input.itemId.toString(),
                    eventName = ContentEvents.Content,
                    screen = ForumScreen.Edit
                )
                callback(Result.EmptyTitle())
            }

            input.description.isBlank() -> {
                firebaseAnalytics.logActionResult(
                    ActionResultType.ActionInvalidForm,
                    id = input.itemId.toString(),
                    eventName = ContentEvents.Content,
                    screen = ForumScreen.Edit
                )
                callback(Result.EmptyDescription())
            }

            else -> {

                // The request lists only images with a non-null url and a non-null imageId; for
                // three images [url null, url set with id null, url set with id 5] this becomes
                // [ImageJson(5)].
                val imageJson: ArrayList<ImageJson> = ArrayList()

                input.images?.let { arrayList ->
                    arrayList.filter {
                        it.url != null
                    }
                    .forEach {
                        it.imageId?.let { it1 ->
                            imageJson.add(ImageJson(it1.toLong()))
                        }
                    }
                }

                when (input.type) {

                    ForumItemType.MARKET -> {
                        // The item id travels as the id argument of editForumMarket, while the
                        // MarketJson body gets 0L as its first argument.
                        executeCall(
                            marketApi.editForumMarket(
                                id = input.itemId,
                                body = EditForumMarketRequestJson(
                                    forum_market = MarketJson(
                                        0L,
                                        name = input.title,
                                        content = input.description,
                                        images = imageJson
                                    )
                                )
                            ),
                            { response ->

                                response.body() ?: run{
                                    // A response without a body reports Error here, and the let
                                    // below is skipped for the same null, so the callback still
                                    // fires only once.
                                    callback(Result.Error(Exception("body is null")))
                                }

                                // body() is read a second time here rather than reused from the
                                // null check above.
                                response.body()?.let { responseJson ->

                                    val forumItem = ForumItemMapper.toMarketItem(responseJson.forum_market)

                                    // Uploads get the full input list, not the filtered one used
                                    // for the request, so images without a url are passed too; the
                                    // mapped item's id and type must be non-null or the !! throws.
                                    input.images?.let { arrayList ->
                                        ForumImageUploader.enqueueUploads(
                                            workManager,
                                            forumItem.id!!,
                                            forumItem.type!!,
                                            arrayList
                                        )
                                    }

                                    // The market list is refreshed only when the mapped item
                                    // really comes back as MARKET; the combined list below is
                                    // refreshed in every success case.
                                    when (forumItem.type) {
                                        ForumItemType.MARKET -> repositoryListMarket.refresh()
                                        else -> {}
                                    }

                                    repositoryListAll.refresh()

                                    // Success is logged with the id from the server's item, while
                                    // the failure branches log the id taken from the input.
                                    firebaseAnalytics.logActionResult(
                                        ActionResultType.EventSuccess,
                                        id = forumItem.id?.toString(),
                                        action = ForumAction.EditMarket,
                                        eventName = ContentEvents.Content,
                                        screen = ForumScreen.Edit
                                    )

                                    // Success is reported only after the uploads have been queued
                                    // and the refreshes requested.
                                    callback(Result.Success())

                                }

                            },
                            { error ->
                                firebaseAnalytics.logActionResult(
                                    ActionResultType.EventFailure,
                                    id = input.itemId.toString(),
                                    action = ForumAction.EditMarket,
                                    eventName = ContentEvents.Content,
                                    screen = ForumScreen.Edit
                                )
                                // The second callback given to executeCall reduces its error to a
                                // string inside a new Exception, so the original error type is not
                                // passed on to the caller.
                                callback(Result.Error(Exception(error.toString())))
                            },
                            {
                                firebaseAnalytics.logActionResult(
                                    ActionResultType.EventFailure,
                                    id = input.itemId.toString(),
                                    action = ForumAction.EditMarket,
                                    eventName = ContentEvents.Content,
                                    screen = ForumScreen.Edit
                                )
                                // The third callback carries no detail and maps to
                                // ConnectionFailed, which lets the caller tell it apart from the
                                // error branch above.
                                callback(Result.ConnectionFailed())
                            },
                        )
                    }

                    // The same flow as MARKET, but with the post service, toPostItem, the post
                    // list and the EditPost action.
                    ForumItemType.POST -> {
                        executeCall(
                            postApi.editForumPost(
                                id = input.itemId,
                                body = EditForumPostRequestJson(
                                    forum_post = PostJson(
                                        0L,
                                        name = input.title,
                                        content = input.description,
                                        images = imageJson
                                    )
                                )
                            ),
                            { response ->

                                response.body() ?: run{
                                    // As in the market branch, a missing body ends in Error and
                                    // the let below does nothing.
                                    callback(Result.Error(Exception("body is null")))
                                }

                                response.body()?.let { responseJson ->

                                    val forumItem = ForumItemMapper.toPostItem(responseJson.forum_post)

                                    // As for markets, the unfiltered input images are queued, and
                                    // the mapped item's id and type are forced non-null.
                                    input.images?.let { arrayList ->
                                        ForumImageUploader.enqueueUploads(
                                            workManager,
                                            forumItem.id!!,
                                            forumItem.type!!,
                                            arrayList
                                        )
                                    }

                                    when (forumItem.type) {
                                        // Only a mapped type of POST refreshes the post list.
                                        ForumItemType.POST -> repositoryListPost.refresh()
                                        else -> {}
                                    }

                                    repositoryListAll.refresh()

                                    firebaseAnalytics.logActionResult(
                                        ActionResultType.EventSuccess,
                                        id = forumItem.id?.toString(),
                                        action = ForumAction.EditPost,
                                        eventName = ContentEvents.Content,
                                        screen = ForumScreen.Edit
                                    )

                                    // Reached only after both refreshes and the success log.
                                    callback(Result.Success())

                                }

                            },
                            { error ->
                                firebaseAnalytics.logActionResult(
                                    ActionResultType.EventFailure,
                                    id = input.itemId.toString(),
                                    action = ForumAction.EditPost,
                                    eventName = ContentEvents.Content,
                                    screen = ForumScreen.Edit
                                )
                                // The post error is reduced to its string, the same way as in the
                                // market branch.
                                callback(Result.Error(Exception(error.toString())))
                            },
                            {
                                // Logged as EventFailure like the error branch; only the Result
                                // subclass differs.
                                firebaseAnalytics.logActionResult(
                                    ActionResultType.EventFailure,
                                    id = input.itemId.toString(),
                                    action = ForumAction.EditPost,
                                    eventName = ContentEvents.Content,
                                    screen = ForumScreen.Edit
                                )
                                callback(Result.ConnectionFailed())
                            },
                        )
                    }

                    else -> {
                        // Any other item type sends no request; the failure is logged without an
                        // action because neither EditMarket nor EditPost applies.
                        firebaseAnalytics.logActionResult(
                            ActionResultType.EventFailure,
                            id = input.itemId.toString(),
                            eventName = ContentEvents.Content,
                            screen = ForumScreen.Edit
                        )
                        // Unlike the validation results, this comes back as a generic Error
                        // carrying the message "unknown type".
                        callback(Result.Error(Exception("unknown type")))
                    }

                }

            }
        }
    }

}
